/*
 * Payload for the StampSave type, adding nothing to its stamp base.
 */
package models;

public class NotificationTypeStampSave extends NotificationTypeBaseVendorStamp
{
}
