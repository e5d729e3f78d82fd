/*
 * Shows the installed version name and asks the server for the latest Android user version. When
 * they differ, the update button gets a click that opens the app's store page; otherwise it
 * reports that the app is current. A failed request leaves the button text unchanged.
 */
package com.zalrinor.user;

import android.os.Bundle;

import api.v1.ApiV1Versions;

import com.zalrinor.common.android.ActivityBaseUser;

import common.android.dollars.Dollar;
import common.android.utils.ActivityUtil;
import common.android.utils.PackageManagerUtil;
import common.basic.interfaces.ICallback;
import common.basic.utils.StringUtil;

public class ActivityVersionUser extends ActivityBaseUser {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_user);
        TopMenuLogicUser.init(this);
        setTitle("Version");

        final String versionName = PackageManagerUtil.getVersionName(this);
        $$.id(R.id.textViewVersion).text(versionName);

        ApiV1Versions.latestAndroidUser(getContext(), new ICallback<String>() {
            @Override
            public void onSuccess(String latestVersionName) {
                String realVersionName = versionName;
                if (realVersionName.length() - realVersionName.replace(".", "").length() == 3) {
                    realVersionName = realVersionName.substring(0, realVersionName.lastIndexOf("."));
                }
                if (StringUtil.equals(realVersionName, latestVersionName)) {
                    $$.id(R.id.buttonUpdate).text("Your software is up to dated.");
                } else {
                    $$.id(R.id.buttonUpdate).text("A new version " + latestVersionName + " is available.").click(new Dollar.OnClickListener() {
                        @Override
                        public void onClick(Dollar dollar) {
                            // market: URL that opens this package's store listing.
                            String url = "market://details?id=" + "com.zalrinor.user";
                            ActivityUtil.openUrl(getActivity(), url);
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });

    }
}
