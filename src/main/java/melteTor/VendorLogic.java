/*
 * Builds vendor display values: relative image and thumbnail API paths, a one-line address, the
 * category color and a business phone number formatted by TelephoneNumberLogic.
 */
package melteTor;

import com.zalrinor.common.TelephoneNumberLogic;

import common.basic.utils.HashMapStringObject;
import common.basic.utils.StringUtil;
import common.basic.utils.URLUtil;

import models.Vendor;

public class VendorLogic {
	/**
	 * The vendor id is passed as the query parameter named id.
	 */
	public static String getUrlImage(long vendorId) {
		return "/api/v1/Vendors/image?" + URLUtil.makeQueryString(new HashMapStringObject("id", vendorId));
	}
	public static String getUrlThumbnail(long vendorId) {
        return "/api/v1/Vendors/thumbnail?" + URLUtil.makeQueryString(new HashMapStringObject("id", vendorId));
    }

	public static String getAddress(Vendor vendor) {
		// Joins street, unit, city, state and zip code in that order, separated by single spaces.
		return StringUtil.join( " ", vendor.streetAddress, vendor.aptUnit, vendor.city,vendor.state, vendor.zipCode);
	}
	public static int getColor(Vendor item) {
		// The vendor must be non-null; its category goes to VendorCategoryLogic, so a null
		// category yields Restaurant's color.
		return VendorCategoryLogic.getColor(item.vendorCategory);
	}

	public static String getBusinessPhoneNumber(Vendor item) {
		return TelephoneNumberLogic.convertToUnitedStates(item.businessPhoneNumber);
	}


}
