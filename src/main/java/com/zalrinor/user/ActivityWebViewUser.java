/*
 * An activity that loads one URL, carried in its intent, into a web view after the shared top menu
 * is set up. Callers obtain that intent from the static factory methods.
 */
package com.zalrinor.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrinor.common.android.ActivityBaseUser;

import common.android.Config;

/**
 * Shows one web page (terms of use, privacy policy, notices).
 */
public class ActivityWebViewUser extends ActivityBaseUser {
    /**
     * Extra key that links createIntent to onCreate; both sides must use the same key.
     */
    private final static String kUrl = "url";

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, ActivityWebViewUser.class);
        intent.putExtra(kUrl, url);
        return intent;
    }

    /**
     * The server's notice page.
     */
    public static Intent createIntentNotice(Context context) {
        return createIntent(context, Config.getServerUrl(context) + "/notices");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_user);
        TopMenuLogicUser.init(this);

        // Reads back the URL that createIntent stored under kUrl.
        $$.id(R.id.webView).getWebView().loadUrl(getIntent().getStringExtra(kUrl));
    }
}
