/*
 * Payload for the CouponUse type, adding nothing to its coupon base.
 */
package models;

public class NotificationTypeCouponUse extends NotificationTypeBaseVendorCoupon
{
}
