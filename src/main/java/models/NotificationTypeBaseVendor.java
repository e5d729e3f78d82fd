package models;

/**
 * This class just expresses the same type of data excluding mileage/stamp/coupon.
 */
public class NotificationTypeBaseVendor
{
    /**
     * Both vendor id and uuid are carried, just as Vendor has both.
     */
    public long   vendorId;
    public String vendorUuid;
    public String vendorStoreName;
}
