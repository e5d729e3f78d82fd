/*
 * Builds the user settings screen and keeps it in step with the server. onCreate fills the email
 * and version labels, wires most buttons to open other screens through activityLauncher, and wires
 * the notice and coupon alert checkboxes to server calls that undo the tick when the call fails.
 * onResume runs again each time the screen comes back into view. It reloads the passcode state,
 * the coupon and favorite counts, and both alert flags, so changes made on the screens opened from
 * here appear on return. The alert toggles and the settings query all send the device id from
 * getRegisteredDeviceId.
 */
package com.zalrinor.user;

import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseUser;
import com.zalrinor.common.android.StaticMemory;

import common.android.Config;
import common.android.utils.ActivityUtil;
import common.android.utils.PackageManagerUtil;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

import models.OS;
import models.SettingInfo;

public class ActivitySettingUser extends ActivityBaseUser {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user);

        TopMenuLogicUser.init(this);
        setTitle("Settings");

        $.id(R.id.buttonEmail).text(StaticMemory.getEmail());
        $.id(R.id.buttonPasscode).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityPasscode.class);
            }
        });

        $.id(R.id.buttonMyCoupon).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityListCoupon.class);
            }
        });

        $.id(R.id.buttonMyFavorite).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityListVendorMyFavorite.class);
            }
        });

        $.id(R.id.checkBoxNoticeAlert).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this listener runs the checkbox has already flipped, so isChecked()
                // sends the new state the user asked for. For example, an unticked box tapped once
                // sends true.
                ApiV1Users.noticeAlertEnable(getContext(), getRegisteredDeviceId(), OS.Android, $.id(R.id.checkBoxNoticeAlert).isChecked(), new ICallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showShort(getContext(), R.string.succeed);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.showLong(getContext(), R.string.failed);
                        // Flipping the box again restores the state it had before the tap, so the
                        // box keeps matching the server. In the example above, the true sent on
                        // the tap becomes false again here.
                        $.id(R.id.checkBoxNoticeAlert).checked(!$.id(R.id.checkBoxNoticeAlert).isChecked());
                    }
                });

            }
        });
        $.id(R.id.checkBoxCouponAlert).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same way as the notice alert: the state sent is the one after the tap,
                // and a failure flips it back.
                ApiV1Users.couponAlertEnable(getContext(), getRegisteredDeviceId(), OS.Android, $.id(R.id.checkBoxCouponAlert).isChecked(), new ICallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showShort(getContext(), R.string.succeed);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.showLong(getContext(), R.string.failed);
                        // Undoes the user's tap so the checkbox shows the last state the server
                        // accepted.
                        $.id(R.id.checkBoxCouponAlert).checked(!$.id(R.id.checkBoxCouponAlert).isChecked());
                    }
                });
            }
        });

        $.id(R.id.buttonChangePassword).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityChangePassword.class);
            }
        });

        $.id(R.id.buttonChangePhone).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityChangePhone.class);
            }
        });


        $.id(R.id.buttonNotice).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice page's intent comes from ActivityWebViewUser rather than a class
                // passed directly, unlike the other buttons.
                activityLauncher.startActivityForResult(ActivityWebViewUser.createIntentNotice(ActivitySettingUser.this));
            }
        });

        $.id(R.id.linearLayoutVersion).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityVersionUser.class);
            }
        });

        // The label joins a fixed prefix to the package's version name, so it changes with each
        // build without edits here.
        $.id(R.id.textViewVersion).text("TPC " + PackageManagerUtil.getVersionName(this));

        $.id(R.id.buttonTermsOfUse).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is the configured server base plus a fixed path, so this page
                // follows whichever server Config returns for this context.
                String url = Config.getServerUrl(ActivitySettingUser.this) + "/join/termsOfUseUserNaked";
                activityLauncher.startActivityForResult(ActivityWebViewUser.createIntent(ActivitySettingUser.this, url));
            }
        });
        $.id(R.id.buttonPrivacyPolicy).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same base-plus-path pattern as the terms page, with a different fixed
                // path.
                String url = Config.getServerUrl(ActivitySettingUser.this) + "/join/privacyPolicyUserNaked";
                activityLauncher.startActivityForResult(ActivityWebViewUser.createIntent(ActivitySettingUser.this, url));
            }
        });
        $.id(R.id.buttonAbout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.openUrl(getActivity(), "https://rewards-app.example");
            }
        });
        $.id(R.id.buttonLogout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is handed entirely to ApiV1AuthsLogicForUser; nothing on this screen is
                // cleared here.
                ApiV1AuthsLogicForUser.logout(getContext());
            }
        });


        // メニューは無効にしておく
        $.id(R.id.imageButtonMenu).invisible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PasscodeのONのときは、ImageButton の 上に表示させるdrawableTop の画像を変更させる
        ApiV1Users.isPasscodeOn(getContext(), new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isPasscodeOn) {
                $$.id(R.id.buttonPasscode).setDrawableTop(isPasscodeOn ? R.drawable.image_lock : R.drawable.image_unlock);
            }

            @Override
            public void onFail(Exception e) {
                Logger.e(e);
            }
        });

        // Overwrites the counts and both checkboxes with the server's values on every resume,
        // replacing any ticks set locally. It does not depend on the passcode request above, and a
        // failure leaves the previous values on screen.
        ApiV1Users.settingInfo(getContext(), getRegisteredDeviceId(), new ICallback<SettingInfo>() {
            @Override
            public void onSuccess(SettingInfo settingInfo) {
                $.id(R.id.buttonMyCoupon).text(String.valueOf(settingInfo.couponCount));
                $.id(R.id.buttonMyFavorite).text(String.valueOf(settingInfo.favoriteCount));
                $.id(R.id.checkBoxNoticeAlert).checked(settingInfo.noticeAlertEnable);
                $.id(R.id.checkBoxCouponAlert).checked(settingInfo.couponAlertEnable);
            }

            @Override
            public void onFail(Exception e) {
                Logger.e(e);
            }
        });

    }

    /**
     * Both alert toggles and the settings query use this one id, so the server applies them to the
     * same registered device.
     */
    private String getRegisteredDeviceId() {
        return GCMIntentService.getDeviceId(getContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
