/*
 * Small Activity helpers that find the content frame or start implicit intents to view a URL or
 * open the dialer.
 */
package common.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class ActivityUtil {

    /**
     * The activity's content frame (android.R.id.content); views set by setContentView are its
     * children.
     */
    public static View getViewContent(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Opens url with whatever handles it, e.g. the browser, or the store for "market://".
     */
    public static void openUrl(Activity activity, String url) {
        // When no app can handle the URL, startActivity throws ActivityNotFoundException, which
        // this method does not catch.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the dialer with phoneNumber filled in; the user places the call.
     */
    public static void call(Activity activity, String phoneNumber) {
        // fromParts encodes the number, so characters such as '#' stay part of it. ACTION_DIAL
        // needs no call permission, unlike ACTION_CALL.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }
}
