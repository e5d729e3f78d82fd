/*
 * Groups a vendor with a coupon list and a long amount.
 */
package models;

import java.util.List;

public class VendorListCouponAmount
{
    public Vendor vendor;
    public List<Coupon> listCoupon;
    public long amount;
}
