/*
 * Wraps the vendor-side "Vendors/..." server endpoints, such as customer lookup by QR code content
 * or phone, history pages, mileage and stamp changes, and coupon handling, as static asynchronous
 * calls. Each method builds an anonymous AsyncTaskCallback whose doInBackground packs its
 * arguments into a HashMapStringObject and sends them through the GET helper inherited from ApiV1.
 * It then parses the reply with GsonUtil into the type that the ICallback expects. Most
 * customer-facing operations take the customer's qrCodeContent as the key the server uses to find
 * the customer, so a value read from a scanned code feeds straight into these calls.
 */
package api.v1;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import common.android.extensions.AsyncTaskCallback;
import common.basic.facades.jsons.gson.GsonUtil;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

import java.util.Date;
import java.util.List;

import models.Coupon;
import models.CouponCustomer;
import models.HistorySummary;
import models.QrCode;
import models.VendorCustomer;
import models.VendorCustomerListCouponCustomer;
import models.VendorListCouponAmount;

public class ApiV1Vendors extends ApiV1 {

	public static void get(final Context context, ICallback<VendorListCouponAmount> callback) {
		new AsyncTaskCallback<VendorListCouponAmount>(callback) {
			@Override
			protected VendorListCouponAmount doInBackground() throws Exception {
				// No parameters are sent, so the VendorListCouponAmount returned depends only on
				// what the request helper itself attaches.
				String r = httpGetReturnsString(context, "Vendors/get", new HashMapStringObject());
				return GsonUtil.fromJson(r, VendorListCouponAmount.class);
			}
		};
	}

	public static void getVendorCustomer(final Context context, ICallback<VendorCustomer> callback) {
		new AsyncTaskCallback<VendorCustomer>(callback) {
			@Override
			protected VendorCustomer doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/getVendorCustomer", new HashMapStringObject());
				return GsonUtil.fromJson(r, VendorCustomer.class);
			}
		};
	}

	/**
	 * isCustomerFavorite is typed as a String, not a boolean, so whatever text the caller gives is
	 * sent as-is; until and limit are forwarded without checks, and each further batch needs
	 * another call.
	 */
	public static void listVendorCustomerMore(final Context context, final String keyword, final String isCustomerFavorite, final long until, final int limit, ICallback<List<VendorCustomer>> callback) {
		new AsyncTaskCallback<List<VendorCustomer>>(callback) {
			@Override
			protected List<VendorCustomer> doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/listVendorCustomerMore", new HashMapStringObject().and("keyword", keyword).and("isCustomerFavorite", isCustomerFavorite).and("until", until).and("limit", limit));
				return GsonUtil.fromJsonArray(r, new TypeToken<List<VendorCustomer>>() {});
			}
		};
	}

	/**
	 * Returns the same combined VendorCustomerListCouponCustomer model that ApiV1Users.vendor3
	 * parses, but here the customer is chosen by qrCodeContent rather than by a vendorId.
	 */
	public static void customerInfo(final Context context, final String qrCodeContent, ICallback<VendorCustomerListCouponCustomer> callback) {
		new AsyncTaskCallback<VendorCustomerListCouponCustomer>(callback) {
			@Override
			protected VendorCustomerListCouponCustomer doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/customerInfo", new HashMapStringObject().and("qrCodeContent", qrCodeContent));
				return GsonUtil.fromJson(r, VendorCustomerListCouponCustomer.class);
			}
		};
	}

	/**
	 * QrCode를 조회
	 */
	public static void getQrCode(final Context context, final String qrCodeContent, ICallback<QrCode> callback) {
		new AsyncTaskCallback<QrCode>(callback) {
			@Override
			protected QrCode doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/getQrCode", new HashMapStringObject().and("qrCodeContent", qrCodeContent));
				return GsonUtil.fromJson(r, QrCode.class);
			}
		};
	}

	/**
	 * An alternative to getQrCode that finds the customer's QrCode by phone instead of by scanned
	 * content, with the result parsed into the same QrCode type.
	 */
	public static void getQrCodeByPhone(final Context context, final String phone, ICallback<QrCode> callback) {
		new AsyncTaskCallback<QrCode>(callback) {
			@Override
			protected QrCode doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/getQrCodeByPhone", new HashMapStringObject().and("phone", phone));
				return GsonUtil.fromJson(r, QrCode.class);
			}
		};
	}

	public static void listHistorySummaryMore(final Context context, final long until, final int limit, ICallback<List<HistorySummary>> callback) {
		new AsyncTaskCallback<List<HistorySummary>>(callback) {
			@Override
			protected List<HistorySummary> doInBackground() throws Exception {
				// This history page is bounded by an until value, while
				// listCustomerHistorySummaryMore uses lastId; both simply forward the numbers, so
				// the meaning of the bound is the server's.
				String r = httpGetReturnsString(context, "Vendors/listHistorySummaryMore", new HashMapStringObject().and("until", until).and("limit", limit));
				return GsonUtil.fromJsonArray(r, new TypeToken<List<HistorySummary>>() {});
			}
		};
	}

	public static void listCustomerHistorySummaryMore(final Context context, final String qrCodeContent, final long lastId, final int limit, ICallback<List<HistorySummary>> callback) {
		new AsyncTaskCallback<List<HistorySummary>>(callback) {
			@Override
			protected List<HistorySummary> doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/listCustomerHistorySummaryMore", new HashMapStringObject().and("qrCodeContent", qrCodeContent).and("lastId", lastId).and("limit", limit));
				return GsonUtil.fromJsonArray(r, new TypeToken<List<HistorySummary>>() {});
			}
		};
	}

	public static void mileageSave(final Context context, final String qrCodeContent, final double amount, final String info, ICallback<HistorySummary> callback) {
		new AsyncTaskCallback<HistorySummary>(callback) {
			@Override
			protected HistorySummary doInBackground() throws Exception {
				// amount is a double here, so a value such as 12.5 can be sent, while stampSave
				// takes a long amount such as 3. Both return the resulting HistorySummary entry.
				String r = httpGetReturnsString(context, "Vendors/mileageSave", new HashMapStringObject().and("qrCodeContent", qrCodeContent).and("amount", amount).and("info", info));
				return GsonUtil.fromJson(r, HistorySummary.class);
			}
		};
	}

	public static void stampSave(final Context context, final String qrCodeContent, final long amount, final String info, ICallback<HistorySummary> callback) {
		new AsyncTaskCallback<HistorySummary>(callback) {
			@Override
			protected HistorySummary doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/stampSave", new HashMapStringObject().and("qrCodeContent", qrCodeContent).and("amount", amount).and("info", info));
				return GsonUtil.fromJson(r, HistorySummary.class);
			}
		};
	}

	public static void mileageUse(final Context context, final String qrCodeContent, final long mileage, final String passcode, final String info, ICallback<HistorySummary> callback) {
		new AsyncTaskCallback<HistorySummary>(callback) {
			@Override
			protected HistorySummary doInBackground() throws Exception {
				// The redemption sends the passcode alongside the amount to deduct and the info
				// text; this method runs no local check of the passcode, so any rejection comes
				// back from the server.
				String r = httpGetReturnsString(context, "Vendors/mileageUse", new HashMapStringObject().and("qrCodeContent", qrCodeContent).and("mileage", mileage).and("passcode", passcode).and("info", info));
				return GsonUtil.fromJson(r, HistorySummary.class);
			}
		};
	}

	public static void stampUse(final Context context, final String qrCodeContent, final long stamp, final String passcode, final String info, ICallback<HistorySummary> callback) {
		new AsyncTaskCallback<HistorySummary>(callback) {
			@Override
			protected HistorySummary doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/stampUse", new HashMapStringObject().and("qrCodeContent", qrCodeContent).and("stamp", stamp).and("passcode", passcode).and("info", info));
				return GsonUtil.fromJson(r, HistorySummary.class);
			}
		};
	}

	public static void listCustomerCoupon(final Context context, final String qrCodeContent, ICallback<List<CouponCustomer>> callback) {
		new AsyncTaskCallback<List<CouponCustomer>>(callback) {
			@Override
			protected List<CouponCustomer> doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/listCustomerCoupon", new HashMapStringObject().and("qrCodeContent", qrCodeContent));
				// Lists the coupons held by the customer identified by qrCodeContent, parsed
				// through a TypeToken so each element becomes a CouponCustomer.
				return GsonUtil.fromJsonArray(r, new TypeToken<List<CouponCustomer>>() {});
			}
		};
	}

	public static void couponCreate(final Context context, final int ratioDiscount100, final String purpose1, final String purpose2, final String title, final String subtitle, final Date dateExpire, ICallback<Coupon> callback) {
		new AsyncTaskCallback<Coupon>(callback) {
			@Override
			protected Coupon doInBackground() throws Exception {
				// dateExpire is placed in the parameter map as a Date object, so its text form on
				// the wire is decided by the request helper, not here, and ratioDiscount100 is
				// sent as the plain int passed in.
				String r = httpGetReturnsString(context, "Vendors/couponCreate",
					new HashMapStringObject().and("ratioDiscount100", ratioDiscount100).and("purpose1", purpose1).and("purpose2", purpose2).and("title", title).and("subtitle", subtitle).and("dateExpire", dateExpire)
				);
				return GsonUtil.fromJson(r, Coupon.class);
			}
		};
	}

	public static void couponGive(final Context context, final String couponUuid, final String qrCodeContent, ICallback<CouponCustomer> callback) {
		new AsyncTaskCallback<CouponCustomer>(callback) {
			@Override
			protected CouponCustomer doInBackground() throws Exception {
				// Links one coupon, chosen by couponUuid, to the customer given by qrCodeContent,
				// and returns the new CouponCustomer link parsed from the reply.
				String r = httpGetReturnsString(context, "Vendors/couponGive",
						new HashMapStringObject().and("couponUuid", couponUuid).and("qrCodeContent", qrCodeContent)
				);
				return GsonUtil.fromJson(r, CouponCustomer.class);
			}
		};
	}

	public static void couponUse(final Context context, final String couponUuid, final String qrCodeContent, final String passcode, final String info, ICallback<CouponCustomer> callback) {
		new AsyncTaskCallback<CouponCustomer>(callback) {
			@Override
			protected CouponCustomer doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Vendors/couponUse",
						new HashMapStringObject().and("couponUuid", couponUuid).and("qrCodeContent", qrCodeContent).and("passcode", passcode).and("info", info)
				);
				return GsonUtil.fromJson(r, CouponCustomer.class);
			}
		};
	}

	public static void couponUse2(final Context context, final String couponUuid, final String couponCustomerUuid, final String qrCodeContent, final String passcode, final String info, ICallback<CouponCustomer> callback) {
		new AsyncTaskCallback<CouponCustomer>(callback) {
			@Override
			protected CouponCustomer doInBackground() throws Exception {
				// Sends the same parameters as couponUse plus couponCustomerUuid, which lets the
				// request name one specific CouponCustomer entry rather than only the coupon and
				// the customer.
				String r = httpGetReturnsString(context, "Vendors/couponUse2",
						new HashMapStringObject().and("couponUuid", couponUuid).and("couponCustomerUuid", couponCustomerUuid).and("qrCodeContent", qrCodeContent).and("passcode", passcode).and("info", info)
				);
				return GsonUtil.fromJson(r, CouponCustomer.class);
			}
		};
	}

	public static void isPasscodeOn(final Context context, final String qrCodeContent, ICallback<Boolean> callback) {
		new AsyncTaskCallback<Boolean>(callback) {
			@Override
			protected Boolean doInBackground() throws Exception {
				// Unlike ApiV1Users.isPasscodeOn, which sends nothing, this vendor-side check
				// names the customer by qrCodeContent, and the reply is read as a boolean.
				String r = httpGetReturnsString(context, "Vendors/isPasscodeOn", new HashMapStringObject().and("qrCodeContent", qrCodeContent));
				return GsonUtil.fromJson(r, Boolean.class);
			}
		};
	}

	public static void customerRegistration(final Context context, final String email, final String phone, final String qrCodeContent, ICallback<String> callback) {
		new AsyncTaskCallback<String>(callback) {
			@Override
			protected String doInBackground() throws Exception {
				// email, phone and qrCodeContent go out in one request, and the reply text is
				// passed to the callback unparsed.
				String r = httpGetReturnsString(context, "Vendors/customerRegistration", new HashMapStringObject().and("email", email).and("phone", phone).and("qrCodeContent", qrCodeContent));
				return r;
			}
		};
	}
}
