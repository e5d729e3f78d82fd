/*
 * Top menu screen for a logged-in user: onCreate binds each button to the screen it opens and
 * shows the stored email address. Most destinations are opened through
 * activityLauncher.startActivityForResult. Home and Settings instead use a plain startActivity, so
 * nothing comes back to this menu from them. The back image button and the bottom menu button
 * share one listener that calls onBackPressed, so both close the menu the same way. Opening the QR
 * code camera sets custom transitions for both the opening and the return.
 */
package com.zalrinor.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrinor.common.android.ActivityBaseUser;
import com.zalrinor.common.android.StaticMemory;

import common.android.helpers.ActivityResultCallback;

public class ActivityUserTopMenu extends ActivityBaseUser {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_top_menu);
        $$.id(R.id.imageButtonSearch).click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityListVendorSearch.class);
            }
        });

        $.id(R.id.imageButtonFavorite).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityListVendorMyFavorite.class);
            }
        });

        // 閉じるや戻るをまとめる
        View.OnClickListener onClickListenerBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        $.id(R.id.buttonHome).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the main screen directly with the application context, with no result
                // callback, so this menu stays on the stack.
                startActivity(new Intent(getApplicationContext(), ActivityMainUser.class));
            }
        });

        $.id(R.id.buttonMyRewards).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityListVendorMyPointCard.class);
            }
        });

        $.id(R.id.buttonMyQrCodes).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityListMyQrCode.class);
            }
        });

        $.id(R.id.buttonAddMyQrCode).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither the success nor the failure result triggers any work. The callback
                // exists only so that onActivityResultFinally can set the return animation,
                // whatever the result code.
                activityLauncher.startActivityForResult(ActivityQrCodeCamera.class, new ActivityResultCallback() {
                    @Override
                    protected void onActivityResultOk(Intent data) {
                        // 成功の場合は何も処理無し
                    }

                    @Override
                    protected void onActivityResultNotOk(int resultCode, Intent data) {
                        // 失敗の場合も何も処理無し
                    }

                    @Override
                    protected void onActivityResultFinally(int resultCode, Intent data) {
                        super.onActivityResultFinally(resultCode, data);
                        // Scales the camera screen back down toward the left bottom, the reverse
                        // of the opening animation set below.
                        overridePendingTransition(R.anim.zoom_enter, R.anim.scale_down_to_left_bottom);
                    }
                });
                // Called right after starting the camera so that Android applies this pair to the
                // opening transition: the camera grows from the left bottom while this menu zooms
                // out.
                overridePendingTransition(R.anim.scale_up_from_left_bottom, R.anim.zoom_exit);
            }
        });

        $.id(R.id.buttonAroundMyPlace).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityMap.class);
            }
        });

        $.id(R.id.buttonMyCoupon).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityListCoupon.class);
            }
        });

        $.id(R.id.buttonSetting).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Settings with a plain startActivity rather than through activityLauncher,
                // so no result is delivered back here.
                startActivity(new Intent(ActivityUserTopMenu.this, ActivitySettingUser.class));
            }
        });

        $.id(R.id.buttonProblemReport).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.startActivityForResult(ActivityProblemReport.class);
            }
        });

        $.id(R.id.imageButtonBack).clicked(onClickListenerBack);
        // The email comes from StaticMemory, read once when the menu is created.
        $.id(R.id.textViewEmail).text(StaticMemory.getEmail());

        $.id(R.id.imageButtonMenuBottom).clicked(onClickListenerBack);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
