/*
 * Customer's current stamp and mileage balance at one vendor, plus a favorite flag.
 */
package models;

public class VendorCustomer extends ModelAutoIncrement
{
    public Vendor  vendor;
    public Account customer;
    public long    currentStamp;
    public long    currentMileage;
    public boolean isCustomerFavorite;
}
