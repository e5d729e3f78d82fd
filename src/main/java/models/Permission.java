/*
 * Permission levels that accounts get through AccountPermission records.
 */
package models;

public enum Permission
{
    Login,
    Customer,
    Vendor,
    Admin
}
