/*
 * Payload for the MileageSave type, adding nothing to its mileage base.
 */
package models;

public class NotificationTypeMileageSave extends NotificationTypeBaseVendorMileage
{
}
