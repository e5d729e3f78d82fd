/*
 * Splash screen for the user app: it supplies the splash image and, when the base class calls
 * startActivityMainAndFinish, asks the server whether the user is logged in. A known account is
 * stored and the main screen opens; any failure opens the login screen instead. Either way, the
 * splash finishes itself one second after starting the next screen.
 */
package com.zalrinor.user;

import android.content.Intent;

import api.v1.ApiV1Auths;

import com.zalrinor.common.android.StaticMemory;

import common.android.ActivitySplash;
import common.android.utils.HandlerUtil;
import common.basic.interfaces.ICallback;

import models.Account;

public class ActivitySplashUser extends ActivitySplash {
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
    protected int getBackgroundColor() {
        return super.getBackgroundColor();
    }

    @Override
    protected int getImage() {
        return R.drawable.image_login_zalrinor;
    }

    /**
     * Called by ActivitySplash; the login check alone decides between the main and login screens.
     */
    @Override
    protected void startActivityMainAndFinish() {
        // ログインしているかチェック
        ApiV1Auths.checkLogin(this, new ICallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // The account is stored before the main screen starts, so the stored data is in
                // place when that screen opens.
                StaticMemory.setAccount(account);
                // ユーザートップページ
                startActivity(new Intent(getContext(), ActivityMainUser.class));

                // Finish
                HandlerUtil.postDelayed(1000, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                // ログイン画面へ遷移
                startActivity(new Intent(getContext(), ActivityLoginUser.class));

                // Finish
                HandlerUtil.postDelayed(1000, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

}
