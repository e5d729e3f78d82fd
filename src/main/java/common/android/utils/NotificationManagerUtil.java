/*
 * Builds and posts one notification. It wraps the caller's intent in a PendingIntent keyed by the
 * notification id, makes sure the default channel exists on Android 8.0 and later, then fills the
 * builder and posts under that same id, so reusing an id replaces the earlier notification.
 */
package common.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationManagerUtil {
    /**
     * All notifications share this one channel. Changing the id would create a new channel, and
     * the user's settings for the old one would no longer apply.
     */
    private final static String channelId = "default";
    /**
     * The channel name users see in the system notification settings.
     */
    private final static String channelName = "Notifications";

    /**
     * Posts a status-bar notification that opens intent when tapped and then goes away. Each
     * notificationId gets its own PendingIntent, so earlier notifications keep their extras.
     */
    public static void notify(Context context, int notificationId, long when, int smallIcon, String ticker, String contentTitle, String contentText, Intent intent) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Started from outside any activity (e.g. a service), so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With FLAG_UPDATE_CURRENT, a repeated notificationId replaces the extras of its earlier
        // PendingIntent. An explicit mutability flag such as FLAG_IMMUTABLE is required when
        // targeting Android 12 and later.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again does nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            // Android versions before 8.0 have no channels, so the older constructor is used.
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification once it is tapped; when is the time shown, in
        // epoch milliseconds.
        final Notification notification = builder
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setWhen(when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // Uses the same id as the PendingIntent's request code, so posting again with an id
        // updates both the notification and its intent.
        notificationManager.notify(notificationId, notification);
    }
}
