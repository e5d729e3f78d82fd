/*
 * Context helpers: system service lookups, plus a restart that schedules the app's launch activity
 * to open again shortly.
 */
package common.android.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

import com.zalrinor.common.android.StaticMemory;

import common.basic.helpers.MemoryWatcher;
import common.basic.logs.Logger;
import common.basic.utils.RandomUtil;

public class ContextUtil {

    public static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Each missing step (context, PackageManager, launch intent) logs and returns without
     * scheduling anything. Any exception is logged without its details.
     */
    public static void doRestart(Context context) {
        try {
            //check if the context is given
            if (context != null) {
                //fetch the packagemanager so we can get the default launch activity
                PackageManager pm = context.getPackageManager();
                //check if we got the PackageManager
                if (pm != null) {
                    //create the intent with the default start activity for your application
                    Intent mStartActivity = pm.getLaunchIntentForPackage(context.getPackageName());
                    if (mStartActivity != null)                    {
                        // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task with
                        // the old activities removed.
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // A random request code keeps this PendingIntent apart from others for the
                        // same intent, and FLAG_CANCEL_CURRENT replaces any match.
                        int mPendingIntentId = RandomUtil.nextInt();
                        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // RTC uses wall-clock time and does not wake the device, so the launch
                        // fires 200 ms from now or when the device next wakes.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, mPendingIntent);
                        // Static state is stopped and cleared only after the alarm is set.
                        MemoryWatcher.stop();
                        StaticMemory.clear();
                    } else {
                        Logger.e("Was not able to restart application, intent null");
                    }
                } else {
                    Logger.e("Was not able to restart application, PM null");
                }
            } else {
                Logger.e("Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            Logger.e("Was not able to restart application");
        }
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
