/*
 * Save entry linking staff, customer and vendor, with info text and an amount. It keeps saved,
 * expired, available and exhausted counts for both mileage and stamps, plus an expiry date.
 */
package models;

import java.util.Date;

public class HistorySave extends ModelAutoIncrement
{
    public Account accountStaff;
    public Account accountCustomer;
    public Vendor vendor;
    public String info;
    public double amount;

    public long mileageSave;
    public long mileageExpire;
    public long mileageAvail;

    public long stampSave;
    public long stampExpire;
    public long stampAvail;
    public long stampExhaust;
    public long mileageExhaust;

    public Date expire;
}
