/*
 * Pairs a VendorCustomer with a list of CouponCustomer entries.
 */
package models;

import java.util.List;

public class VendorCustomerListCouponCustomer
{
    public VendorCustomer      vendorCustomer;
    public List<CouponCustomer> listCouponCustomer;
}
