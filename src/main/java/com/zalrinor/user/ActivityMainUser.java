/*
 * Shows the signed-in user's home screen: a small map that keeps the camera on the device's
 * location, and a list of vendor-customer entries loaded from the server. onCreate wires up the
 * map, the list adapter and the device-id registration. onResume runs on every return to the
 * foreground: it checks the login, stores the account in StaticMemory and shows its email, or logs
 * out if the check fails. About 2 s later it reloads the list through ApiV1Users.home. Tapping the
 * map area opens ActivityMap, and tapping a list row opens ActivityVendorDetail for that row's
 * vendor id.
 */
package com.zalrinor.user;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import api.v1.ApiV1Auths;
import api.v1.ApiV1Users;

import cyleVia.ApiV1AuthsLogic;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zalrinor.common.android.ActivityBaseUser;
import com.zalrinor.common.android.StaticMemory;

import common.android.extensions.AdapterList;
import common.android.utils.HandlerUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

import lanraLin.basic.helpers.RunOnce;

import java.util.List;

import models.Account;
import models.VendorCustomer;

public class ActivityMainUser extends ActivityBaseUser {

    /**
     * Created in onCreate and refilled by onResume's delayed home request; keeping it in a field
     * lets that later callback reach the adapter the ListView shows.
     */
    AdapterList<VendorCustomer> adapterListVendorCustomer;
    /**
     * Built in onCreate and invoked from each successful login check in onResume; whether its
     * runnable fires more than once is decided inside RunOnce.
     */
    RunOnce runOnce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_user);
        // Cleared here and filled from StaticMemory only after onResume's login check succeeds, so
        // no email shows before then.
        $.id(R.id.textViewEmail).text("");

        TopMenuLogicUser.init(this);

        GoogleMap map = ((MapFragment) getFragmentManager()
                .findFragmentById(R.id.map)).getMap();

        map.setMyLocationEnabled(true);
        // With gestures, the location button and the zoom controls all off, the camera moves only
        // through the location listener below and the initial zoom.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);

        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(final Location location) {
                // Each new fix recentres at zoom 19, tighter than the zoom 15 set just below, so
                // zoom 15 only applies until the first fix arrives.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 19.0f));
            }
        });
        map.moveCamera(CameraUpdateFactory.zoomTo(15));

        $.id(R.id.linearLayoutMap).clicked(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activityLauncher.startActivityForResult(ActivityMap.class);
            }
        });

        LayoutInflater layoutInflater = getLayoutInflater();
        ListView listView = $.id(R.id.listView).getListView();
        adapterListVendorCustomer = new AdapterListVendorCustomer(
                layoutInflater,
                new AdapterListVendorCustomer.IListener() {
                    @Override
                    public void vendorCustomerClicked(final VendorCustomer vendorCustomer) {
                        Logger.e(vendorCustomer);
                        activityLauncher.startActivityForResult(ActivityVendorDetail.createIntent(getContext(), vendorCustomer.vendor.id));
                    }
                }
        );
        listView.setAdapter(adapterListVendorCustomer);

        // Runs on every onCreate, so each time the activity is recreated the device id is
        // registered again.
        ApiV1AuthsLogicForUser.registerDeviceId(getContext());

        runOnce = new RunOnce(new Runnable() {
            @Override
            public void run() {
                $$.id(R.id.buttonQrCode).click();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so returning from ActivityMap or
        // ActivityVendorDetail checks the login again.
        ApiV1Auths.checkLogin(this, new ICallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                StaticMemory.setAccount(account);
                $.id(R.id.textViewEmail).text(StaticMemory.getEmail());
                runOnce.run();
            }

            @Override
            public void onFail(Exception e) {
                ApiV1AuthsLogic.logout(getContext());
            }
        });

        // The home request is posted with a 2000 delay and is not chained to the login check
        // above.
        HandlerUtil.postDelayed(2000, new Runnable() {
            @Override
            public void run() {
                ApiV1Users.home(getContext(), new ICallback<List<VendorCustomer>>() {
                    @Override
                    public void onSuccess(List<VendorCustomer> listVendorCustomer) {
                        // Clear, then add, then notify: the old rows are dropped before the new
                        // list goes in, so repeated resumes replace the rows instead of appending
                        // to them.
                        adapterListVendorCustomer.clear();
                        adapterListVendorCustomer.add(listVendorCustomer);
                        adapterListVendorCustomer.notifyDataSetChanged();
                    }

                    // A failure is ignored, so the list keeps whatever it showed before.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
            }
        });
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
