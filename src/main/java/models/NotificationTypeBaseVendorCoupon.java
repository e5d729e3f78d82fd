/*
 * Vendor payload plus a coupon title, shared by the coupon save and use payloads.
 */
package models;

public class NotificationTypeBaseVendorCoupon extends NotificationTypeBaseVendor
{
    public String couponTitle;
}
