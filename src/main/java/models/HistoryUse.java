/*
 * Use entry linking staff, customer and vendor, with info and the mileage and stamps used.
 */
package models;

public class HistoryUse extends ModelAutoIncrement
{
    public Account accountStaff;
    public Account accountCustomer;
    public Vendor vendor;
    public String info;
    public long mileageUse;
    public long stampUse;
}
