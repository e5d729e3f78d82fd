/*
 * Two coupon send modes, All and Favorited.
 */
package models;

public enum CouponSendType
{
    All,
    Favorited
}
