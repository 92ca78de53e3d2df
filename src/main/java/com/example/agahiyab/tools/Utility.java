/*
 * Gathers independent static helpers: battery percentage from the sticky battery broadcast, app
 * version code and name with fallbacks, thousands grouping, a notification that opens
 * MainActivity, a random int, an item counter badge in the current Activity, and dp to pixel
 * conversion. None of them keeps state between calls.
 */
package com.example.agahiyab.tools;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.ui.activity.MainActivity;
import com.example.agahiyab.ui.widget.TextView;

import java.text.DecimalFormat;
import java.util.Random;

public class Utility {
    private static final String Tag = "Utility";
    private static final int BOUND = 12;

    public static int getBatteryLevel(Context context) {
        // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        if (level == -1 || scale == -1) {
            // Missing data reports 50 instead of failing.
            return 50;
        }

        // Scales to a percentage and truncates: level 45 of scale 50 gives 90, level 1 of 3 gives
        // 33.
        return (int) (((float) level / (float) scale) * 100f);
    }

    public static int getAppVersion(Context context) {
        // Returned when the package lookup fails.
        int version = 1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e(Tag, "getAppVersion_version=" + version);
        }
        return version;
    }

    public static String getAppVersionName(Context context) {
        String app_ver;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            app_ver = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_ver = "1.0.0";
        }
        return app_ver;
    }

    public static String getFormatNumber(long n) {
        // Groups thousands with the default locale's separator, for example 1234567 gives
        // 1,234,567 where that separator is a comma.
        return new DecimalFormat("###,###").format(n);
    }


    public static void ShowNotification(Context context, String strText) {
        /*
         * Creates an explicit intent for an Activity in your app
         * */
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("Notification", true);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent be sent only once; CLEAR_TOP removes activities
        // above an existing MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        // The app name doubles as the channel id, so the channel created below uses this same
        // string.
        String CHANNEL_ID = context.getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.common_google_signin_btn_icon_dark)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(strText)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // On API 26 and above the channel must exist before notify; creating it again with the
            // same id leaves one channel.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Channel human readable title", importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        int notificationId = 0;
        // DownloadFileTask also posts id 0, so through the same NotificationManager each post
        // replaces the other.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    public static int getRandomNumber() {
        // Any int, negatives included.
        Random r = new Random();
        return r.nextInt();
    }

    public static void SetItemCounter(Context context, int order) {
        // The context must be an Activity whose layout holds tvItemCount, and the badge text must
        // parse as an integer.
        TextView tvItemCount = ((Activity) context).findViewById(R.id.tvItemCount);

        if (order != 0) {
            tvItemCount.setVisibility(View.VISIBLE);
            // order is a delta: text 3 with order -1 becomes 2, while order 0 hides the badge and
            // resets it to 0.
            int count = Integer.valueOf(tvItemCount.getText().toString()) + order;
            tvItemCount.setText(String.valueOf(count));
        } else {
            tvItemCount.setVisibility(View.GONE);
            tvItemCount.setText("0");
        }
    }

    public static int ConvertToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over 160 and truncates: 16 dp at 480 dpi gives 48 px, 1.5 dp at 240
        // dpi gives 2.
        return (int) (dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

}
