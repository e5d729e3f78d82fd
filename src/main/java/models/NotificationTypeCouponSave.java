/*
 * Payload for the CouponSave type, adding nothing to its coupon base.
 */
package models;

public class NotificationTypeCouponSave extends NotificationTypeBaseVendorCoupon
{
}
