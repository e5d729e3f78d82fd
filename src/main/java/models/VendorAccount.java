/*
 * Links an account to a vendor with an Owner or Staff role.
 */
package models;

public class VendorAccount extends ModelAutoIncrement
{
    public Account           account;
    public Vendor            vendor;
    public VendorAccountType vendorAccountType;
}
