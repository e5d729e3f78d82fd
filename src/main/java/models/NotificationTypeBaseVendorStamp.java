/*
 * Vendor payload plus a stamp count, shared by the stamp save and use payloads.
 */
package models;

public class NotificationTypeBaseVendorStamp extends NotificationTypeBaseVendor
{
    public long stamp;
}
