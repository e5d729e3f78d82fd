/*
 * Derives display values from a vendor customer: the image id to load for its vendor and the
 * balance text for the vendor's point scheme. Nulls along the checked paths are logged rather than
 * thrown.
 */
package melteTor;

import common.basic.logs.Logger;

import models.AttachmentVendorImage;
import models.Vendor;
import models.VendorCustomer;

public class VendorCustomerLogic {

    /**
     * Walks customer, then vendor, then vendor image; a null customer or vendor gives 0.
     */
    public static long getAttachmentVendorImageId(VendorCustomer vendorCustomer) {
        long result = 0;

        if(null == vendorCustomer) { Logger.e("null == vendorCustomer"); }
        else {
            Vendor vendor = vendorCustomer.vendor;
            if( null == vendor) { Logger.e("null == vendor"); }
            else {
                AttachmentVendorImage attachmentVendorImage = vendor.attachmentVendorImage;
                if (null == attachmentVendorImage) {
                    Logger.e("null == attachmentVendorImage");
                    // Without an attachment image the vendor's own id is returned instead, e.g.
                    // vendor 42 gives 42.
                    result = vendor.id;
                }
                else {
                    result = attachmentVendorImage.id;
                }
            }
        }

        return result;
    }

    /**
     * Only the service type is null-checked, so vendorCustomer and its vendor must be non-null;
     * null or unmatched types give an empty string.
     */
    public static String getPointStampText(VendorCustomer vendorCustomer) {
        String result = "";
        if(null == vendorCustomer.vendor.pointServiceType) { Logger.e(); }
        else {
            switch ( vendorCustomer.vendor.pointServiceType ) {
                case Mileage : {
                    // Mileage is shown with grouping, e.g. 12345 gives 12,345.
                    result = String.format("%,d", vendorCustomer.currentMileage);
                } break;
                case Stamp : {
                    // Stamps show progress toward a full card, e.g. 3 stamps with 10 per card
                    // gives 3/10.
                    result = String.format("%d/%d", vendorCustomer.currentStamp, vendorCustomer.vendor.stampPerCard );
                } break;

                default:
                { Logger.e(vendorCustomer.vendor.pointServiceType); } break;
            }
        }
        return result;
    }


}
