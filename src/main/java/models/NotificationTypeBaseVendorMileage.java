/*
 * Vendor payload plus a mileage amount, shared by the mileage save and use payloads.
 */
package models;

public class NotificationTypeBaseVendorMileage extends NotificationTypeBaseVendor
{
    public long mileage;
}
