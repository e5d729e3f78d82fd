/*
 * Vendor store with a uuid, an address and coordinates, contact details, opening hours and a
 * VendorCategory with extra detail. It keeps image and thumbnail attachments and a favorite count.
 * A PointServiceType sits beside separate mileage settings and totals and stamp settings and
 * totals.
 */
package models;

public class Vendor extends ModelAutoIncrement
{
    public String                    uuid;
    public String                    storeName;
    public String                    streetAddress;
    public String                    aptUnit;
    public String                    city;
    public String                    state;
    public String                    zipCode;
    public double                    latitude;
    public double                    longitude;
    public String                    businessPhoneNumber;
    public String                    website;
    public String                    openAndClose;
    public VendorCategory            vendorCategory;
    public String                    categoryDetail;
    public AttachmentVendorImage     attachmentVendorImage;
    /**
     * Uses the same attachment type as the main image.
     */
    public AttachmentVendorImage     attachmentVendorImageThumbnail;
    public long                      favoriteCount;
    public PointServiceType pointServiceType;

    public long   mileageAmount;
    public long   mileageTotal;
    /**
     * Held as a float, so fractional save percentages can be stored.
     */
    public float  mileageSavePercent;

    public int    stampPerCard;
    public long   stampAmount;
    public long   stampTotal;

    /**
     * The expiry is kept as free text, not as a Date.
     */
    public String expire;
}
