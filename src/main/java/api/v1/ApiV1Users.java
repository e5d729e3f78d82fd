/*
 * Wraps the customer-side "Users/..." server endpoints as static calls that each take a Context
 * plus request values and report the outcome through an ICallback. Every method follows the same
 * path: it builds an anonymous AsyncTaskCallback around the callback, and its doInBackground packs
 * the arguments into a HashMapStringObject. It then sends them with the request helper inherited
 * from ApiV1 and turns the response text into the callback's type. Lists are parsed with
 * fromJsonArray plus a TypeToken, single objects with fromJson plus a class, and some methods pass
 * the raw text through. The class holds no state, so calls are independent and can be made in any
 * order.
 */
package api.v1;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import common.android.extensions.AsyncTaskCallback;
import common.basic.facades.jsons.gson.GsonUtil;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

import java.util.List;

import models.CouponCustomer;
import models.HistorySummary;
import models.OS;
import models.PlasticCardRequest;
import models.QrCode;
import models.SettingInfo;
import models.Vendor;
import models.VendorCustomer;
import models.VendorCustomerListCouponCustomer;
import models.VendorVendorCustomerListCouponCustomer;

public class ApiV1Users extends ApiV1 {

	/**
	 * 업체 리스트
	 */
	public static void home(final Context context, ICallback<List<VendorCustomer>> callback) {
		// The new object is neither stored nor started after construction, so this constructor
		// alone has to start the background work and route the value returned by doInBackground,
		// or a thrown exception, to the callback.
		new AsyncTaskCallback<List<VendorCustomer>>(callback) {
			@Override
			protected List<VendorCustomer> doInBackground() throws Exception {
				// An empty HashMapStringObject means the request carries no parameters of its own,
				// so the server can only pick the rows from whatever the request helper adds.
				String r = httpGetReturnsString(context, "Users/home", new HashMapStringObject());
				// The anonymous TypeToken subclass keeps the full generic type
				// List<VendorCustomer> at runtime, which a plain class literal would lose to
				// erasure, so the array elements are built as VendorCustomer.
				return GsonUtil.fromJsonArray(r, new TypeToken<List<VendorCustomer>>() {});
			}
		};
	}

	/**
	 * Unlike vendor2 and vendor3, which send the same vendorId, this variant returns the response
	 * body unparsed, so the callback receives the raw text and has to interpret it itself.
	 */
	public static void vendor(final Context context, final long vendorId, ICallback<String> callback) {
		new AsyncTaskCallback<String>(callback) {
			@Override
			protected String doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/vendor", new HashMapStringObject().and("vendorId", vendorId));
				return r;
			}
		};
	}

	/**
	 * Uses the same single vendorId parameter as vendor and vendor3 but parses the response into
	 * VendorVendorCustomerListCouponCustomer rather than the VendorCustomerListCouponCustomer that
	 * vendor3 uses.
	 */
	public static void vendor2(final Context context, final long vendorId, ICallback<VendorVendorCustomerListCouponCustomer> callback) {
		new AsyncTaskCallback<VendorVendorCustomerListCouponCustomer>(callback) {
			@Override
			protected VendorVendorCustomerListCouponCustomer doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/vendor2", new HashMapStringObject().and("vendorId", vendorId));
				return GsonUtil.fromJson(r, VendorVendorCustomerListCouponCustomer.class);
			}
		};
	}

	public static void vendor3(final Context context, final long vendorId, ICallback<VendorCustomerListCouponCustomer> callback) {
		new AsyncTaskCallback<VendorCustomerListCouponCustomer>(callback) {
			@Override
			protected VendorCustomerListCouponCustomer doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/vendor3", new HashMapStringObject().and("vendorId", vendorId));
				return GsonUtil.fromJson(r, VendorCustomerListCouponCustomer.class);
			}
		};
	}

	/**
	 * Makes one request per call and adds no paging logic of its own, so each further batch needs
	 * another call with a different lastId, with limit forwarded as given.
	 */
	public static void listVendorHistorySummaryMore(final Context context, final long vendorId, final long lastId, final int limit, ICallback<List<HistorySummary>> callback) {
		new AsyncTaskCallback<List<HistorySummary>>(callback) {
			@Override
			protected List<HistorySummary> doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/listVendorHistorySummaryMore", new HashMapStringObject().and("vendorId", vendorId).and("lastId", lastId).and("limit", limit));
				return GsonUtil.fromJsonArray(r, new TypeToken<List<HistorySummary>>() {});
			}
		};
	}

	public static void listMyCoupon(final Context context, ICallback<List<CouponCustomer>> callback) {
		new AsyncTaskCallback<List<CouponCustomer>>(callback) {
			@Override
			protected List<CouponCustomer> doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/listMyCoupon", new HashMapStringObject());
				return GsonUtil.fromJsonArray(r, new TypeToken<List<CouponCustomer>>() {});
			}
		};
	}

	/**
	 * The same call is used whether isFavorite is true or false, and the updated VendorCustomer
	 * parsed from the reply is handed back so the caller can refresh its copy.
	 */
	public static void setVendorFavorite(final Context context, final long vendorId, final boolean isFavorite, ICallback<VendorCustomer> callback) {
		new AsyncTaskCallback<VendorCustomer>(callback) {
			@Override
			protected VendorCustomer doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/setVendorFavorite", new HashMapStringObject().and("vendorId", vendorId).and("isFavorite", isFavorite));
				return GsonUtil.fromJson(r, VendorCustomer.class);
			}
		};
	}

	public static void listFavoriteVendor(final Context context, ICallback<List<VendorCustomer>> callback) {
		new AsyncTaskCallback<List<VendorCustomer>>(callback) {
			@Override
			protected List<VendorCustomer> doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/listFavoriteVendor", new HashMapStringObject());
				return GsonUtil.fromJsonArray(r, new TypeToken<List<VendorCustomer>>() {});
			}
		};
	}

	public static void searchVendorCustomer(final Context context, final String keyword, ICallback<List<VendorCustomer>> callback) {
		new AsyncTaskCallback<List<VendorCustomer>>(callback) {
			@Override
			protected List<VendorCustomer> doInBackground() throws Exception {
				// The keyword is forwarded unchanged, with no trimming or emptiness check, so an
				// empty or null keyword still makes a request and the server decides what it
				// matches.
				String r = httpGetReturnsString(context, "Users/searchVendorCustomer", new HashMapStringObject().and("keyword", keyword));
				return GsonUtil.fromJsonArray(r, new TypeToken<List<VendorCustomer>>() {});
			}
		};
	}

	public static void settingInfo(final Context context, final String deviceId, ICallback<SettingInfo> callback) {
		new AsyncTaskCallback<SettingInfo>(callback) {
			@Override
			protected SettingInfo doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/settingInfo", new HashMapStringObject().and("deviceId", deviceId));
				return GsonUtil.fromJson(r, SettingInfo.class);
			}
		};
	}

	/**
	 * Identical to couponAlertEnable apart from the endpoint, with deviceId, the OS value and the
	 * flag sent as three parameters and the reply passed through as raw text.
	 */
	public static void noticeAlertEnable(final Context context, final String deviceId, final OS os, final boolean enable, ICallback<String> callback) {
		new AsyncTaskCallback<String>(callback) {
			@Override
			protected String doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/noticeAlertEnable", new HashMapStringObject().and("deviceId", deviceId).and("os", os).and("enable", enable));
				return r;
			}
		};
	}

	public static void couponAlertEnable(final Context context, final String deviceId, final OS os, final boolean enable, ICallback<String> callback) {
		new AsyncTaskCallback<String>(callback) {
			@Override
			protected String doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/couponAlertEnable", new HashMapStringObject().and("deviceId", deviceId).and("os", os).and("enable", enable));
				return r;
			}
		};
	}

	public static void qrCode(final Context context, final String deviceId, ICallback<QrCode> callback) {
		new AsyncTaskCallback<QrCode>(callback) {
			@Override
			protected QrCode doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/qrCode", new HashMapStringObject().and("deviceId", deviceId));
				return GsonUtil.fromJson(r, QrCode.class);
			}
		};
	}

	/**
	 * Sends one point and a zoom value. listVendorByLocation2 instead sends four edge values, but
	 * both parse the reply into the same List<Vendor>.
	 */
	public static void listVendorByLocation(final Context context, final double latitude, final double longitude, final double zoom, ICallback<List<Vendor>> callback) {
		new AsyncTaskCallback<List<Vendor>>(callback) {
			@Override
			protected List<Vendor> doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/listVendorByLocation", new HashMapStringObject().and("latitude", latitude).and("longitude", longitude).and("zoom", zoom));
				return GsonUtil.fromJsonArray(r, new TypeToken<List<Vendor>>() {});
			}
		};
	}

	public static void listVendorByLocation2(final Context context, final double n, final double e, final double s, final double w, ICallback<List<Vendor>> callback) {
		new AsyncTaskCallback<List<Vendor>>(callback) {
			@Override
			protected List<Vendor> doInBackground() throws Exception {
				// Each double goes out under its single-letter key, so n=37.6, e=127.1, s=37.5,
				// w=126.9 becomes four parameters and one request, with no check here that n
				// exceeds s or e exceeds w.
				String r = httpGetReturnsString(context, "Users/listVendorByLocation2", new HashMapStringObject().and("n", n).and("e", e).and("s", s).and("w", w));
				return GsonUtil.fromJsonArray(r, new TypeToken<List<Vendor>>() {});
			}
		};
	}

	public static void isPasscodeOn(final Context context, ICallback<Boolean> callback) {
		new AsyncTaskCallback<Boolean>(callback) {
			@Override
			protected Boolean doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/isPasscodeOn", new HashMapStringObject());
				// The server reply is read as a JSON boolean, so a body of true arrives at the
				// callback as Boolean.TRUE, and isPasscodeCorrect reads its answer the same way.
				return GsonUtil.fromJson(r, Boolean.class);
			}
		};
	}

	/**
	 * The reply is passed through as raw text rather than parsed, so success or failure has to be
	 * judged from that text or from the callback's error path.
	 */
	public static void setPasscode(final Context context, final String passcode, ICallback<String> callback) {
		new AsyncTaskCallback<String>(callback) {
			@Override
			protected String doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/setPasscode", new HashMapStringObject().and("passcode", passcode));
				return r;
			}
		};
	}

	public static void isPasscodeCorrect(final Context context, final String passcode, ICallback<Boolean> callback) {
		new AsyncTaskCallback<Boolean>(callback) {
			@Override
			protected Boolean doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/isPasscodeCorrect", new HashMapStringObject().and("passcode", passcode));
				return GsonUtil.fromJson(r, Boolean.class);
			}
		};
	}

	public static void changePassword(final Context context, final String passwordOld, final String password, final String passwordConfirm, ICallback<String> callback) {
		new AsyncTaskCallback<String>(callback) {
			@Override
			protected String doInBackground() throws Exception {
				// This is the only method in this file that uses the POST helper, and it sends all
				// three password values together in one request.
				String r = httpPostReturnsString(context, "Users/changePassword", new HashMapStringObject().and("passwordOld", passwordOld).and("password", password).and("passwordConfirm", passwordConfirm));
				return r;
			}
		};
	}

	public static void changePhone(final Context context, final String phone, ICallback<String> callback) {
		new AsyncTaskCallback<String>(callback) {
			@Override
			protected String doInBackground() throws Exception {
				// The method name and the endpoint differ, so the server action it calls is
				// "changePhoneNumber" and its single parameter key is "phone".
				String r = httpGetReturnsString(context, "Users/changePhoneNumber", new HashMapStringObject().and("phone", phone));
				return r;
			}
		};
	}

	public static void clearBadge(final Context context, final String deviceId, ICallback<String> callback) {
		new AsyncTaskCallback<String>(callback) {
			@Override
			protected String doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/clearBadge", new HashMapStringObject().and("deviceId", deviceId));
				return r;
			}
		};
	}

	public static void plasticCardRequest(final Context context, final String streetAddress, final String aptUnit, final String city, final String state, final String zipCode, final String phone, ICallback<PlasticCardRequest> callback) {
		new AsyncTaskCallback<PlasticCardRequest>(callback) {
			@Override
			protected PlasticCardRequest doInBackground() throws Exception {
				// The six address and contact strings are sent under fixed keys, with none checked
				// for null or blank here, and the reply is parsed into a PlasticCardRequest.
				String r = httpGetReturnsString(context, "Users/plasticCardRequest",
					new HashMapStringObject()
						.and("streetAddress", streetAddress)
						.and("aptUnit", aptUnit)
						.and("city", city)
						.and("state", state)
						.and("zipCode", zipCode)
						.and("phone", phone)
				);
				return GsonUtil.fromJson(r, PlasticCardRequest.class);
			}
		};
	}

	public static void problemReport(final Context context, final String subject, final String problem, ICallback<Boolean> callback) {
		new AsyncTaskCallback<Boolean>(callback) {
			@Override
			protected Boolean doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/problemReport", new HashMapStringObject().and("subject", subject).and("problem", problem));
				// The reply is read as a boolean, so the callback gets the server's yes or no for
				// the subject and problem text sent together.
				return GsonUtil.fromJson(r, Boolean.class);
			}
		};
	}

	/**
	 * PointCard를 저장
	 */
	public static void qrCodeSave(final Context context, final String qrCodeContent, ICallback<QrCode> callback) {
		// The endpoint called is "Users/addMyPointCard", not one named after this method, and the
		// stored card comes back parsed as a QrCode.
		new AsyncTaskCallback<QrCode>(callback) {
			@Override
			protected QrCode doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/addMyPointCard", new HashMapStringObject().and("qrCodeContent", qrCodeContent));
				return GsonUtil.fromJson(r, QrCode.class);
			}
		};
	}

	public static void listMyQrCode(final Context context, ICallback<List<QrCode>> callback) {
		new AsyncTaskCallback<List<QrCode>>(callback) {
			@Override
			protected List<QrCode> doInBackground() throws Exception {
				String r = httpGetReturnsString(context, "Users/listMyQrCode", new HashMapStringObject());
				// With no parameters, the result can only be the caller's own QrCode entries,
				// parsed element by element through the TypeToken.
				return GsonUtil.fromJsonArray(r, new TypeToken<List<QrCode>>() {});
			}
		};
	}

}
