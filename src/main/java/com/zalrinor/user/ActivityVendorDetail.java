/*
 * Shows one vendor's detail screen for the current customer. The vendor id comes from the
 * launching intent, all content is fetched in one request, and every widget is filled and wired
 * inside that request's success callback while the scroll view stays hidden. Contact rows open a
 * confirmation dialog before showing the map, dialing, or opening the website. Point history loads
 * in pages through the More button, whose handler keeps its cursor in lastIdPointHistory. Mileage
 * and Stamp vendors load the first page by clicking that button in code, so the handler must be
 * attached before the switch, and the favorite button keeps its current state in its view tag.
 */
package com.zalrinor.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import api.v1.ApiV1Users;

import com.androidquery.AQuery;
import com.zalrinor.common.android.ActivityBaseUser;

import common.android.Config;
import common.android.dollars.Dollar;
import common.android.utils.ActivityUtil;
import common.android.utils.AlertDialogUtil;
import common.android.utils.DisplayUtil;
import common.android.utils.GridLayoutLayoutParamsUtil;
import common.basic.geometiries.Margin;
import common.basic.geometiries.Size;
import common.basic.interfaces.ICallback;
import common.basic.logics.MoreLogic;
import common.basic.logs.Logger;
import common.basic.utils.Cast;

import lanraLin.basic.utils.DateUtil;

import java.util.List;

import models.CouponCustomer;
import models.HistorySummary;
import models.Vendor;
import models.VendorCustomer;
import models.VendorCustomerListCouponCustomer;

import melteTor.CouponCustomerLogic;
import melteTor.HistorySummaryLogic;
import melteTor.PointServiceTypeLogic;
import melteTor.VendorCategoryLogic;
import melteTor.VendorCustomerLogic;
import melteTor.VendorLogic;

public class ActivityVendorDetail extends ActivityBaseUser {
    /**
     * Packs the vendor id under the "id" extra that getId reads back.
     */
    public static Intent createIntent(Context context, long id) {
        Intent intent = new Intent(context, ActivityVendorDetail.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Returns 0 when the intent carries no "id" extra.
     */
    public static long getId(Intent intent) {
        return intent.getLongExtra("id", 0);
    }

    /**
     * Paging cursor for point history: -1 before any page has loaded, then the id of the last row
     * appended, sent as the starting point of the next request. An empty page leaves it unchanged.
     */
    long lastIdPointHistory = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_detail);

        // to prevent to display half view while loading
        $.id(R.id.scrollView).gone();

        TopMenuLogicUser.init(this);

        // The whole screen depends on this one response; on failure the error is only logged and
        // the scroll view stays hidden.
        ApiV1Users.vendor3(getContext(), getId(getIntent()), new ICallback<VendorCustomerListCouponCustomer>() {
            @Override
            public void onSuccess(final VendorCustomerListCouponCustomer vendorCustomerListCouponCustomer) {
                final VendorCustomer vendorCustomer = vendorCustomerListCouponCustomer.vendorCustomer;
                final List<CouponCustomer> listCouponCustomer = vendorCustomerListCouponCustomer.listCouponCustomer;
                final Vendor vendor = vendorCustomer.vendor;
                final int colorCategory = VendorCategoryLogic.getColor(vendor.vendorCategory);

                setTitle(vendor.storeName);

                // Revealed once the data has arrived, tinted with the vendor category colour.
                $.id(R.id.scrollView).backgroundColor(colorCategory).visible();

                $.id(R.id.imageViewVendor).image(Config.getServerUrl(getContext()) + VendorLogic.getUrlImage(vendor.id));
                // The tag holds the favorite flag that the favorite click handler inverts and
                // sends, so it is set together with the icon.
                $.id(R.id.imageButtonFavorite).image(getIconFavorite(vendorCustomer)).tag(vendorCustomer.isCustomerFavorite);


                $.id(R.id.imageViewRightTriangle).image(VendorCategoryLogic.getImageResourceRightTriangle(vendor.vendorCategory));
                $.id(R.id.textViewCouponCount).text(String.valueOf(listCouponCustomer.size()));
                $.id(R.id.textViewVendorCategory).text(VendorCategoryLogic.toString(vendor.vendorCategory));
                $.id(R.id.textViewVendorName).text(vendor.storeName).getTextView().setSelected(true);// to marquee
                // The map activity receives the vendor coordinates plus the address text as
                // displayed, read from the view when the user confirms.
                $$.id(R.id.textViewVendorAddress).text(VendorLogic.getAddress(vendor)).click(new Dollar.OnClickListener() {
                    @Override
                    public void onClick(final Dollar dollar) {
                        AlertDialogUtil.okCancel(ActivityVendorDetail.this, R.string.app_name, "Do you want to see the " + vendor.storeName + " in the map?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activityLauncher.startActivityForResult(ActivityMap.createIntent(getContext(), vendor.id, vendor.latitude, vendor.longitude, dollar.text()));
                            }
                        });
                    }
                });
                $$.id(R.id.textViewVendorTelephone).text(VendorLogic.getBusinessPhoneNumber(vendor)).click(new Dollar.OnClickListener() {
                    @Override
                    public void onClick(final Dollar dollar) {
                        // Read from the view at click time, so the dialog and the call both use
                        // the number as shown.
                        final String phoneNumber = dollar.text();
                        AlertDialogUtil.okCancel(ActivityVendorDetail.this, R.string.app_name, "Do you want to call to " + phoneNumber + "?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.call(getActivity(), phoneNumber);
                            }
                        });
                    }
                });
                $.id(R.id.textViewVendorOpenAndClose).text(vendor.openAndClose);
                $.id(R.id.textViewVendorCategoryDetail).text(vendor.categoryDetail);
                // The link opened is the displayed website text, read when the user confirms.
                $$.id(R.id.textViewVendorUrl).text(vendor.website).click(new Dollar.OnClickListener() {
                    @Override
                    public void onClick(final Dollar dollar) {
                        AlertDialogUtil.okCancel(ActivityVendorDetail.this, R.string.app_name, "Do you want to open this link using a browser?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.openUrl(getActivity(), dollar.text());
                            }
                        });
                    }
                });

                $.id(R.id.imageViewPointServiceType).image(PointServiceTypeLogic.getPointServiceTypeMarkerImage(vendor.pointServiceType));
                $.id(R.id.textViewPointServiceDescription).text(VendorCustomerLogic.getPointStampText(vendorCustomer));
                // dateCreated is converted from UTC to local time before formatting.
                $.id(R.id.textViewStartDate).text(DateUtil.MMMddyyyy(DateUtil.utcToLocal(vendorCustomer.dateCreated)));

                // Container that receives one inflated row per history entry across all pages.
                final LinearLayout linearLayout = Cast.as($.id(R.id.linearLayoutPoint).getView(), LinearLayout.class);
                $.id(R.id.buttonMore).clicked(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Page size, also passed to MoreLogic.hasMore to decide whether the More
                        // button stays visible.
                        final int take = 5;
                        // One page at a time: the button stays disabled until this page has moved
                        // the cursor.
                        $.id(R.id.buttonMore).enabled(false);
                        ApiV1Users.listVendorHistorySummaryMore(getContext(), vendor.id, lastIdPointHistory, take, new ICallback<List<HistorySummary>>() {
                            @Override
                            public void onSuccess(List<HistorySummary> listHistorySummary) {
                                // Re-enabled before the rows are added, whatever the page size.
                                $.id(R.id.buttonMore).enabled(true);
                                if (MoreLogic.hasMore(listHistorySummary, take)) {
                                    $.id(R.id.buttonMore).visible();
                                } else {
                                    $.id(R.id.buttonMore).gone();
                                }

                                // Rows are appended in the order the server returned them and the
                                // cursor follows each one, so after the loop it holds the last
                                // entry's id for the next request.
                                for (HistorySummary historySummary : listHistorySummary) {
                                    // Inflated with the container as parent for its layout params
                                    // but not attached (false), so the addView below attaches it
                                    // exactly once.
                                    View linearLayoutPointHistory = getLayoutInflater().inflate(R.layout.linear_layout_point_history, linearLayout, false);
                                    AQuery q = new AQuery(linearLayoutPointHistory);

                                    q.id(R.id.textViewDateTime).text(DateUtil.MMMddyyyyHHmm(DateUtil.utcToLocal(historySummary.dateCreated)));
                                    q.id(R.id.textViewAmount).text(HistorySummaryLogic.getAmount(vendor.pointServiceType, historySummary));

                                    linearLayout.addView(linearLayoutPointHistory);
                                    lastIdPointHistory = historySummary.id;
                                }
                            }

                            @Override
                            public void onFail(Exception ex) {
                                Logger.e(ex);
                                // Only re-enables the button, so a retry repeats the request with
                                // the same cursor.
                                $.id(R.id.buttonMore).enabled(true);
                            }
                        });
                    }
                });

                $.id(R.id.relativeLayoutCouponArea).clicked(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Scrolls to the coupon list that is filled further down.
                        $$.id(R.id.scrollView).smoothScrollToChild(R.id.linearLayoutCouponList);
                    }
                });

                // Mileage and Stamp load the first history page through a synthetic click on the
                // More button, which needs the listener attached above; any other type loads no
                // history here.
                switch (vendor.pointServiceType) {
                    case Mileage:
                        $.id(R.id.buttonMore).click();
                        break;
                    case Stamp:
                        $.id(R.id.buttonMore).click();
                        $.id(R.id.viewDottedLineWhiteForStamp).visible();
                        $.id(R.id.gridLayoutStamp).visible();

                        GridLayout gridLayout = Cast.as($.id(R.id.gridLayoutStamp).getView(), GridLayout.class);

                        // Rounds up to the end of the next card, so the grid always shows at least
                        // one empty slot. With stampPerCard 10, currentStamp 7 gives (0+1)*10 = 10
                        // and currentStamp 10 gives (1+1)*10 = 20. stampPerCard must be nonzero or
                        // the integer division throws ArithmeticException.
                        long targetStamp = (vendorCustomer.currentStamp / vendor.stampPerCard + 1) * vendor.stampPerCard;

                        Size displaySize = DisplayUtil.getSizeDisplay(ActivityVendorDetail.this.getActivity());
                        int width = displaySize.width - (gridLayout.getPaddingLeft() + gridLayout.getPaddingRight());
                        // Five circles per row: width / 5 is integer division, then 80% goes to
                        // the circle and 10% to the margin on each side. For a 1000 px width, 1000
                        // / 5 = 200, giving diameter 160 and margin 20, so 160 + 2 × 20 fills each
                        // 200 px cell.
                        int diameter = (int) (width / 5 * 0.8);
                        int margin = (int) (width / 5 * 0.1);

                        for (int i = 0; i < targetStamp; i++) {
                            Button button = new Button(getContext());
                            // Numbers are zero-padded to two digits (01 to 99). From 100 they have
                            // three digits and get the smaller 18dip text so they still fit.
                            button.setText(String.format("%02d", i + 1));
                            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i + 1 < 100 ? 26 : 18);
                            // Collected stamps are filled circles with category-coloured text; the
                            // rest are white outlines with white text.
                            if (i + 1 <= vendorCustomer.currentStamp) {
                                button.setBackgroundResource(R.drawable.circle_white_fill);
                                button.setTextColor(colorCategory);
                            } else {
                                button.setBackgroundResource(R.drawable.circle_white);
                                button.setTextColor(Color.WHITE);
                            }
                            // Added first so the button carries layout params from the grid when
                            // its size and margin are set.
                            gridLayout.addView(button);
                            GridLayoutLayoutParamsUtil.setSize(button, new Size(diameter, diameter));
                            GridLayoutLayoutParamsUtil.setMargin(button, new Margin(margin));
                        }
                        break;
                }

                final LayoutInflater layoutInflater = getLayoutInflater();
                // With no coupons the list title is hidden; otherwise CouponCustomerLogic builds
                // one view per coupon.
                if (listCouponCustomer.size() == 0) {
                    $$.id(R.id.linearLayoutCouponListTitle).gone();
                } else {
                    final LinearLayout linearLayoutCouponList = $$.id(R.id.linearLayoutCouponList).getLinearLayout();
                    for (CouponCustomer couponCustomer : listCouponCustomer) {
                        linearLayoutCouponList.addView(CouponCustomerLogic.createView(layoutInflater, couponCustomer, vendor));
                    }
                }

                $.id(R.id.imageButtonFavorite).clicked(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the inverse of the flag stored in the tag. The icon and tag change
                        // only when the server answers, using the returned record. A failure
                        // leaves the old state shown, and a second tap before the reply sends the
                        // same value again.
                        boolean newFavorite = !((Boolean) view.getTag());
                        ApiV1Users.setVendorFavorite(getContext(), vendor.id, newFavorite, new ICallback<VendorCustomer>() {
                            @Override
                            public void onSuccess(VendorCustomer vendorCustomer) {
                                $.id(R.id.imageButtonFavorite).image(getIconFavorite(vendorCustomer)).tag(vendorCustomer.isCustomerFavorite);
                            }

                            @Override
                            public void onFail(Exception ex) {
                                Logger.e(ex);
                            }
                        });
                    }
                });

            }

            @Override
            public void onFail(Exception ex) {
                Logger.e(ex);
            }
        });
    }

    /**
     * Maps the favorite flag to the on or off icon, used both at load and after each toggle.
     */
    private int getIconFavorite(VendorCustomer vendorCustomer) {
        return vendorCustomer.isCustomerFavorite ? R.drawable.icon_favorite_on : R.drawable.icon_favorite_off;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
