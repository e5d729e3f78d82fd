/*
 * Role of an account at a vendor: Owner or Staff.
 */
package models;

public enum VendorAccountType
{
    Owner,
    Staff
}
