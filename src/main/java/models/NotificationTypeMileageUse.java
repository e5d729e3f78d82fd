/*
 * Payload for the MileageUse type, adding nothing to its mileage base.
 */
package models;

public class NotificationTypeMileageUse extends NotificationTypeBaseVendorMileage
{
}
