/*
 * Payload for the StampUse type, adding nothing to its stamp base.
 */
package models;

public class NotificationTypeStampUse extends NotificationTypeBaseVendorStamp
{
}
