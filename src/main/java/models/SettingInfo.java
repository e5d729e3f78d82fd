/*
 * Summary of favorite and coupon counts and two alert toggles.
 */
package models;

public class SettingInfo
{
    public long favoriteCount;
    public long couponCount;
    public boolean couponAlertEnable;
    public boolean noticeAlertEnable;
}
