/*
 * Maps a vendor category to its styling: edge icon, map marker, store image, display name and
 * color. Each lookup starts from the Restaurant value, so a null category is logged and, like an
 * unmatched one, falls back to that value. The six named categories pair with the same variant
 * across the drawable lookups, so Salon, for example, gets the brown edge, brown marker and brown
 * store image. VendorLogic.getColor passes a vendor's category to the color lookup, and
 * CouponLogic tints coupon text with the result.
 */
package melteTor;

import com.zalrinor.common.android.R;

import common.basic.logs.Logger;

import models.VendorCategory;

public class VendorCategoryLogic {

    /**
     * Returns the favorite edge drawable; Restaurant, null and unmatched categories all share the
     * blue edge.
     */
    public static int getImageResourceEdge(VendorCategory category){
        int value = R.drawable.icon_myfavorite_edge_blue;
        // The null branch reassigns the value already held, so its only effect is the log entry.
        if(category == null){
            Logger.e("vendorCategory == null");
            value = R.drawable.icon_myfavorite_edge_blue;
        }
        else{
            switch (category) {
                case Restaurant:{
                    value = R.drawable.icon_myfavorite_edge_blue;
                } break;
                case Salon:{
                    value = R.drawable.icon_myfavorite_edge_brown;
                } break;
                case Retail:{
                    value = R.drawable.icon_myfavorite_edge_green;
                } break;
                case PersonalTrainer:{
                    value = R.drawable.icon_myfavorite_edge_purple;
                } break;
                case Taxi:{
                    value = R.drawable.icon_myfavorite_edge_yellowgreen;
                } break;
                case Others:{
                    value = R.drawable.icon_myfavorite_edge_red;
                }
                break;
                // Reached only by an enum constant not listed above, which then gets the blue
                // edge.
                default:
                {
                    value = R.drawable.icon_myfavorite_edge_blue;
                }
                break;
            }
        }

        return value;
    }




    /**
     * Returns the map marker drawable, using the same category-to-variant pairing as the edge
     * icon.
     */
    public static int getImageResourceMapMarker(VendorCategory category) {
        int value = R.drawable.icon_map_marker_blue;

        // A null category is logged and keeps the blue marker set above.
        if(category == null){
            Logger.e("vendorCategory == null");
            value = R.drawable.icon_map_marker_blue;
        }
        else{
            switch (category) {
                case Restaurant:{
                    value = R.drawable.icon_map_marker_blue;
                } break;
                case Salon:{
                    value = R.drawable.icon_map_marker_brown;
                } break;
                case Retail:{
                    value = R.drawable.icon_map_marker_green;
                } break;
                case PersonalTrainer:{
                    value = R.drawable.icon_map_marker_purple;
                } break;
                case Taxi:{
                    value = R.drawable.icon_map_marker_yellowgreen;
                } break;
                case Others:{
                    value = R.drawable.icon_map_marker_red;
                }
                break;
                default:
                {
                    value = R.drawable.icon_map_marker_blue;
                }
                break;
            }
        }

        return value;
    }


    /**
     * Returns the store image drawable with the same pairing; null and unmatched categories give
     * the blue image.
     */
    public static int getImageResourceRightTriangle(VendorCategory category) {
        int value = R.drawable.image_store_blue;

        if(category == null){
            Logger.e("vendorCategory == null");
            value = R.drawable.image_store_blue;
        }
        else{
            switch (category) {
                case Restaurant:{
                    value = R.drawable.image_store_blue;
                } break;
                case Salon:{
                    value = R.drawable.image_store_brown;
                } break;
                case Retail:{
                    value = R.drawable.image_store_green;
                } break;
                case PersonalTrainer:{
                    value = R.drawable.image_store_purple;
                } break;
                case Taxi:{
                    value = R.drawable.image_store_yellowgreen;
                } break;
                case Others:{
                    value = R.drawable.image_store_red;
                }
                break;
                default:
                {
                    value = R.drawable.image_store_blue;
                }
                break;
            }
        }

        return value;
    }

    /**
     * Logs the category only; every category, including null, gets the one gold store image.
     */
    public static int getImageResourceRightTriangleGold(VendorCategory category) {
        Logger.i(category);
        return R.drawable.image_store_gold;
    }



    /**
     * Returns the long display name; null is logged and, like an unmatched category, reads as the
     * Restaurant name.
     */
    public static String toString(VendorCategory category){
        String value = "Restaurant, Bar & Cafe";
        if(null == category){
            Logger.e("null == vendorCategory");
        }
        else{
            // Each case assigns a fixed label, so the result never depends on anything but the
            // category.
            switch (category) {
                case Restaurant:{
                    value = "Restaurant, Bar & Cafe";
                } break;
                case Salon:{
                    value = "Beauty Salon (Hair, Nail & Spa)";
                } break;
                case Retail:{
                    value = "Retail Store & Service";
                } break;
                case PersonalTrainer:{
                    value = "Personal Trainer (Golf Coach & Personal Trainer)";
                } break;
                case Taxi:{
                    value = "Taxi";
                } break;
                case Others:{
                    value = "Others";
                }
                break;
                default:
                {
                    value = "Restaurant, Bar & Cafe";
                }
                break;
            }
        }

        return value;
    }



    /**
     * Returns a packed color int, which CouponLogic uses as a text color; the starting value
     * equals Restaurant's, so null and unmatched categories get Restaurant's color.
     */
    public static int getColor(VendorCategory category) {
        int value = 0xFF0083CE ;
        // Null is logged here rather than thrown, unlike callers such as VendorLogic.getColor that
        // need a non-null vendor.
        if(null == category){
            Logger.e("null == vendorCategory");
        }
        else{
            switch (category) {
                case Restaurant:{
                    value = 0xFF0083CE;
                } break;
                case Salon:{
                    value = 0xFFDF7000;
                }
                break;

                case Retail:{
                    value = 0xFF41A814;
                } break;
                case PersonalTrainer:{
                    value = 0xFFA22CE6;
                } break;
                case Taxi:{
                    value = 0xFFC7C71B;
                } break;
                case Others:{
                    value = 0xFFE82121;
                }
                break;
                default:
                {
                    value = 0xFF0083CE;
                }
                break;
            }
        }

        return value;
    }
}
