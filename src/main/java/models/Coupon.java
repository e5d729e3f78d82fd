/*
 * Vendor coupon with a uuid, title, expiry, issue and use counters and a discount ratio.
 */
package models;

import java.util.Date;

public class Coupon extends ModelAutoIncrement
{
    public String uuid;
    public String title;
    public Date dateExpire;
    public long issueCount;
    public int ratioDiscount100;
    public int useCount;
    public Vendor vendor;
}
