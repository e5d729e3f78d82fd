/*
 * Grants one Permission to one account, under a string id.
 */
package models;

public class AccountPermission extends ModelUuid
{
    public Account    account;
    public Permission permission;
}
