/*
 * Links an account to a device, with separate coupon and notice alert flags.
 */
package models;

public class AccountDevice extends ModelAutoIncrement
{
    public Account account;
    public Device  device;
    public boolean couponAlert;
    public boolean noticeAlert;
}
