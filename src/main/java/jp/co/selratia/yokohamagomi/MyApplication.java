/*
 * Keeps a process-wide Context and offers static helpers that screens call with their own
 * Activity. The helpers create the app's notification channel, install the security provider
 * without blocking, send Firebase Analytics screen and button events, and check and request the
 * two calendar permissions. Screens call the analytics helpers from onResume and from their click
 * handlers. getAppContext only returns a value once onCreate has stored the application context.
 */
package jp.co.selratia.yokohamagomi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application {

    /**
     * The Activity's permission-result callback gets this code back, which lets it tell this
     * request apart from any other.
     */
    final public static int REQUEST_CODE_CALENDAR_PERMISSIONS = 2222;
    private static Context context;
    /**
     * Both hasCalendarPermissions and requestCalendarPermissions walk this array, so read and
     * write access are checked and requested as a pair.
     */
    final private static String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    //==============================================================================================
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored in a static field so code without an Activity can reach a Context through
        // getAppContext; until this line runs, that field is null.
        context = getApplicationContext();
    }

    //==============================================================================================

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    //==============================================================================================

    public static Context getAppContext() {
        return context;
    }

    //==============================================================================================

    public void providerInstallerSetting(Context context) {
        // The install runs asynchronously, so the caller carries on without waiting. The listener
        // only logs, on the success path and on the failure path alike.
        ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                Log.d("Cycle", "onProviderInstalled:");

            }

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
                Log.d("Cycle", "onProviderInstallFailed:");

            }

        });
    }

    //==============================================================================================

    public void createChanneIfNeeded(Context context) {

        String channel = context.getString(R.string.appChannel);
        String channelName = context.getString(R.string.appGroup); //channel名を取得

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Resolves the system's default notification tone; the channel below plays it.
        Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // If a channel with this ID already exists, creating it again leaves its importance and
        // sound as they were first set. Only the name and description get updated.
        NotificationChannel mChannel = new NotificationChannel(channel, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setDescription(context.getString(R.string.appGroup));
        mChannel.canShowBadge();
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mChannel.setSound(alarm, null);
        mChannel.enableVibration(true);
        mChannel.setShowBadge(true);
        manager.createNotificationChannel(mChannel);
    }

    //==============================================================================================

// Firebaseイベントトラッキング
    static void firebaseCurrentScreen(Activity activity, String firebaseName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // The event name and the parameter key both come from string resources, so every screen
        // sends the same event; screens differ only in the parameter value firebaseName.
        String extra1String = activity.getResources().getString(R.string.firebaseAnalytics_screen_view_action);
        String event_Category = activity.getResources().getString(R.string.firebaseAnalytics_screen_view_category);

        Bundle event_Extra = new Bundle();
        event_Extra.putString(extra1String, firebaseName);

        firebaseAnalytics.logEvent(event_Category, event_Extra);

    }

    //==============================================================================================

// Firebaseボタントラッキング
    static void firebasePushButton(Activity activity, String firebaseName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Same shape as firebaseCurrentScreen, but with the push-button name and key, so the
        // button label arrives as the single parameter value.
        String extra1String = activity.getResources().getString(R.string.firebaseAnalytics_pushButton_actiton);
        String event_Category = activity.getResources().getString(R.string.firebaseAnalytics_pushButton_category);

        Bundle event_Extra = new Bundle();
        event_Extra.putString(extra1String, firebaseName);

        firebaseAnalytics.logEvent(event_Category, event_Extra);
    }

    //==============================================================================================

    public static boolean hasCalendarPermissions(Activity activity) {
        // Stops at the first permission that is not granted. For example, with read granted and
        // write denied, the second check returns false.
        for (String s : CALENDAR_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                Log.d("MyApplication", "hasCalendarPermissions: パーミッションが付与されていない");

                return false;
            }
        }

        Log.d("MyApplication", "hasCalendarPermissions: パーミッションが付与されている");
        return true;
    }

    //==============================================================================================

    public static void requestCalendarPermissions(Activity activity) {
        boolean shouldProvideRationale = false;
        // Stops at the first permission for which the system reports that a rationale should be
        // shown. Both permissions are requested below, whatever the loop finds.
        for (String s : CALENDAR_PERMISSIONS) {
            shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, s);
            if (shouldProvideRationale) {
                break;
            }
        }

        // Nothing comes back from this call. The outcome arrives later in the Activity's
        // permission-result callback, tagged with REQUEST_CODE_CALENDAR_PERMISSIONS.
        ActivityCompat.requestPermissions(activity,
                CALENDAR_PERMISSIONS,
                REQUEST_CODE_CALENDAR_PERMISSIONS);

    }

    //==============================================================================================
    static void showCalendarAccessDeniedMessage(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.cannotCalendarsynchronize), Toast.LENGTH_SHORT).show();
    }

}
