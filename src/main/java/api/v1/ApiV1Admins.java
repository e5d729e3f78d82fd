/*
 * Wraps the server's Admins endpoints, each as a static method that starts from an anonymous
 * AsyncTaskCallback holding the caller's callback. Inside doInBackground every method follows the
 * same path: it puts its arguments into a HashMapStringObject, calls the GET helper inherited from
 * ApiV1 with a path under Admins, and then parses the text. Depending on the return type it parses
 * with Gson into a model or a list, or hands the text over untouched. Nothing is shared between
 * calls, and the void return means the callback is the only route for results.
 */
package api.v1;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import common.android.extensions.AsyncTaskCallback;
import common.basic.facades.jsons.gson.GsonUtil;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

import java.util.List;

import models.HistorySummary;
import models.PlasticCardRequest;
import models.PlasticCardRequestStatus;
import models.Vendor;
import models.VendorCustomer;

public class ApiV1Admins extends ApiV1 {

    /**
     * until and limit are passed through with no range check, so the server alone decides what a
     * zero or negative limit means.
     */
    public static void vendorList(final Context context,
                                  final long until,
                                  final int limit,
                                  ICallback<List<Vendor>> callback) {
        new AsyncTaskCallback<List<Vendor>>(callback) {
            @Override
            protected List<Vendor> doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("until", until)
                        .and("limit", limit);
                String json = httpGetReturnsString(context, "Admins/vendorList", param);
                // Gson reads the element type from this anonymous TypeToken subclass; with a plain
                // List.class the elements would not become Vendor objects.
                return GsonUtil.fromJsonArray(json, new TypeToken<List<Vendor>>() {
                });
            }
        };
    }

    /**
     * The four doubles go out under keys with the same single-letter names, unchecked and
     * unordered. Unlike vendorList, the reply is parsed as VendorCustomer elements rather than
     * Vendor.
     */
    public static void vendorListByLocation(final Context context,
                                            final double n,
                                            final double e,
                                            final double s,
                                            final double w,
                                            ICallback<List<VendorCustomer>> callback) {
        new AsyncTaskCallback<List<VendorCustomer>>(callback) {
            @Override
            protected List<VendorCustomer> doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("n", n)
                        .and("e", e)
                        .and("s", s)
                        .and("w", w);
                String json = httpGetReturnsString(context, "Admins/vendorListByLocation", param);
                return GsonUtil.fromJsonArray(json, new TypeToken<List<VendorCustomer>>() {
                });
            }
        };
    }

    /**
     * Takes only vendorId, with no until or limit, so the whole list comes back in one reply.
     */
    public static void listVendorStaff(final Context context,
                                       final long vendorId,
                                       ICallback<List<VendorCustomer>> callback) {
        new AsyncTaskCallback<List<VendorCustomer>>(callback) {
            @Override
            protected List<VendorCustomer> doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("vendorId", vendorId);
                String json = httpGetReturnsString(context, "Admins/listVendorStaff", param);
                return GsonUtil.fromJsonArray(json, new TypeToken<List<VendorCustomer>>() {
                });
            }
        };
    }

    /**
     * Adds until and limit to vendorId for a paged customer list, with the same unchecked
     * pass-through as vendorList.
     */
    public static void listVendorCustomerMore(final Context context,
                                              final long vendorId,
                                              final long until,
                                              final int limit,
                                              ICallback<List<VendorCustomer>> callback) {
        new AsyncTaskCallback<List<VendorCustomer>>(callback) {
            @Override
            protected List<VendorCustomer> doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("vendorId", vendorId)
                        .and("until", until)
                        .and("limit", limit);
                String json = httpGetReturnsString(context, "Admins/listVendorCustomerMore", param);
                return GsonUtil.fromJsonArray(json, new TypeToken<List<VendorCustomer>>() {
                });
            }
        };
    }

    /**
     * Follows the same vendorId, until and limit pattern as listVendorCustomerMore, but parses the
     * reply into HistorySummary elements.
     */
    public static void listVendorHistorySummaryMore(final Context context,
                                                    final long vendorId,
                                                    final long until,
                                                    final int limit,
                                                    ICallback<List<HistorySummary>> callback) {
        new AsyncTaskCallback<List<HistorySummary>>(callback) {
            @Override
            protected List<HistorySummary> doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("vendorId", vendorId)
                        .and("until", until)
                        .and("limit", limit);
                String json = httpGetReturnsString(context, "Admins/listVendorHistorySummaryMore", param);
                return GsonUtil.fromJsonArray(json, new TypeToken<List<HistorySummary>>() {
                });
            }
        };
    }

    /**
     * The statistics methods send an empty parameter map and return the reply text without
     * parsing, so the caller must decode whatever structure it holds.
     */
    public static void statisticsAccountJoinByDate(final Context context,
                                                   ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Admins/statisticsAccountJoinByDate", param);
                return json;
            }
        };
    }

    /**
     * Identical in shape to statisticsAccountJoinByDate; only the path differs.
     */
    public static void statisticsHistoryByDate(final Context context,
                                               ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Admins/statisticsHistoryByDate", param);
                return json;
            }
        };
    }

    /**
     * Identical in shape to the other statistics calls; only the path differs.
     */
    public static void statisticsByDate(final Context context,
                                        ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Admins/statisticsByDate", param);
                return json;
            }
        };
    }

    /**
     * Identical in shape to the other statistics calls; only the path differs, and the text is
     * returned raw.
     */
    public static void statisticsVendorCategoryCount(final Context context,
                                                     ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Admins/statisticsVendorCategoryCount", param);
                return json;
            }
        };
    }

    /**
     * Identical in shape to the other statistics calls; only the path differs, and the text is
     * returned raw.
     */
    public static void statisticsVendorPointServiceTypeCount(final Context context,
                                                             ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Admins/statisticsVendorPointServiceTypeCount", param);
                return json;
            }
        };
    }

    /**
     * status is handed to the parameter map as the PlasticCardRequestStatus object itself, so its
     * text form depends on how HashMapStringObject and the helper render it.
     */
    public static void listPlasticCardRequest(final Context context,
                                              final long until,
                                              final int limit,
                                              final PlasticCardRequestStatus status,
                                              ICallback<List<PlasticCardRequest>> callback) {
        new AsyncTaskCallback<List<PlasticCardRequest>>(callback) {
            @Override
            protected List<PlasticCardRequest> doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("until", until)
                        .and("limit", limit)
                        .and("status", status);
                String json = httpGetReturnsString(context, "Admins/listPlasticCardRequest", param);
                return GsonUtil.fromJsonArray(json, new TypeToken<List<PlasticCardRequest>>() {
                });
            }
        };
    }

    /**
     * Unlike the other update calls, this one takes a long[] and puts the whole array into the map
     * as a single value under id.
     */
    public static void updatePlasticCardRequestInProgress(final Context context,
                                                          final long[] id,
                                                          ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("id", id);
                String json = httpGetReturnsString(context, "Admins/updatePlasticCardRequestInProgress", param);
                // Rather than returning the body as is, like the other String methods, this one
                // runs it through GsonUtil.fromJson as String.class.
                return GsonUtil.fromJson(json, String.class);
            }
        };
    }

    /**
     * Sends one id and parses the reply into a PlasticCardRequest, so the callback receives a
     * model object rather than text.
     */
    public static void updatePlasticCardRequestRejected(final Context context,
                                                        final long id,
                                                        ICallback<PlasticCardRequest> callback) {
        new AsyncTaskCallback<PlasticCardRequest>(callback) {
            @Override
            protected PlasticCardRequest doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("id", id);
                String json = httpGetReturnsString(context, "Admins/updatePlasticCardRequestRejected", param);
                return GsonUtil.fromJson(json, PlasticCardRequest.class);
            }
        };
    }

    /**
     * Mirrors updatePlasticCardRequestRejected exactly except for the path, with the reply parsed
     * into a PlasticCardRequest.
     */
    public static void updatePlasticCardRequestSent(final Context context,
                                                    final long id,
                                                    ICallback<PlasticCardRequest> callback) {
        new AsyncTaskCallback<PlasticCardRequest>(callback) {
            @Override
            protected PlasticCardRequest doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("id", id);
                String json = httpGetReturnsString(context, "Admins/updatePlasticCardRequestSent", param);
                return GsonUtil.fromJson(json, PlasticCardRequest.class);
            }
        };
    }

}
