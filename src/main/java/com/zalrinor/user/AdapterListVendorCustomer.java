/*
 * Binds vendor-customer records to recycled list rows. Each row shows the store name, the days
 * since the record was created, the favorite marker, the point or stamp text, the service-type
 * marker and the category edge image, and taps go to the listener. The click handler is attached
 * only when a row is first inflated and finds its record through the view tag, which each bind
 * overwrites, so a recycled row reports the record it currently shows.
 */
package com.zalrinor.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import common.android.dollars.Dollar;
import common.android.extensions.AdapterList;
import common.basic.utils.Cast;

import java.util.Date;

import models.VendorCustomer;

import melteTor.PointServiceTypeLogic;
import melteTor.VendorCategoryLogic;
import melteTor.VendorCustomerLogic;

import lanraLin.basic.utils.DateUtil;

public class AdapterListVendorCustomer extends AdapterList<VendorCustomer> {
    public interface IListener {
        void vendorCustomerClicked(VendorCustomer vendorCustomer);
    }

    private final LayoutInflater layoutInflater;
    private final IListener listener;

    public AdapterListVendorCustomer(LayoutInflater layoutInflater, IListener listener) {
        this.layoutInflater = layoutInflater;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views skip inflation and keep their existing click listener.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.linear_layout_vendor_customer, null, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VendorCustomer vendorCustomer = Cast.as(v.getTag(), VendorCustomer.class);
                    listener.vendorCustomerClicked(vendorCustomer);
                }
            });
        }

        AQuery q = new AQuery(view);
        Dollar $$ = new Dollar(view);

        final VendorCustomer vendorCustomer = get(position);
        // Set on every bind because the click handler reads the record from here.
        view.setTag(vendorCustomer);

        $$.id(R.id.textViewSince).text(getDays(vendorCustomer));
        // Shown or hidden on every bind so a recycled row never keeps the previous record's
        // marker.
        $$.id(R.id.imageViewFavorite).visibleGone(vendorCustomer.isCustomerFavorite);

        $$.id(R.id.textViewTitle).text(vendorCustomer.vendor.storeName);
        $$.id(R.id.textViewPointStamp).text(VendorCustomerLogic.getPointStampText(vendorCustomer));

        $$.id(R.id.imageViewPointStamp).image(PointServiceTypeLogic.getPointServiceTypeMarkerImage(vendorCustomer.vendor.pointServiceType));
        $$.id(R.id.imageViewCategory).image(VendorCategoryLogic.getImageResourceEdge(vendorCustomer.vendor.vendorCategory));
        return view;
    }

    /**
     * Whole 24-hour periods since dateCreated (the server's UTC time, read back through
     * utcToLocal), with integer division truncating. 36 hours gives "1
     * day" and 72 hours gives "3 days". Zero or negative (a future date) gives "Today", and a null
     * date gives an empty string.
     */
    private String getDays(VendorCustomer vendorCustomer) {
        if (vendorCustomer.dateCreated == null) {
            return "";
        }

        // 1000*60*60*24 is 86,400,000 ms per day and fits in an int, while the subtraction is done
        // in long.
        long diff = (new Date().getTime() - DateUtil.utcToLocal(vendorCustomer.dateCreated).getTime()) / (1000 * 60 * 60 * 24);
        if (diff <= 0) {
            return "Today";
        } else if (diff == 1) {
            return "1 day";
        } else {
            return diff + " days";
        }
    }

}
