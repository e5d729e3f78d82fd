/*
 * One coupon held by one customer, recording vendor, expiry, whether and when it was used, the
 * staff account and a note.
 */
package models;

import java.util.Date;

public class CouponCustomer extends ModelAutoIncrement
{
    public String uuid;
    public boolean isUsed;
    public Vendor vendor;
    public Account accountStaff;
    public Account customer;
    public Coupon coupon;
    public Date dateExpire;
    public Date dateUse;
    public String useInfo;
}
