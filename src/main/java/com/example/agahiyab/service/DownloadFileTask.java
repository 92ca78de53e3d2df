/*
 * Downloads the file named by the first execute argument into the Version directory, shows an
 * ongoing progress notification while it streams, and then opens the package installer on the
 * result. onPreExecute builds the notification on a helper thread and waits for it. doInBackground
 * reads in 1 KB chunks and publishes progress, onProgressUpdate rewrites notification 0, and
 * onPostExecute installs. The builder, the manager and the filename are fields that carry state
 * from one stage to the next.
 */
package com.example.agahiyab.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.tools.Setting;
import com.example.agahiyab.tools.StringHelper;
import com.example.agahiyab.tools.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFileTask extends AsyncTask<String, Integer, Void> {

    private static final String TAG = "DownloadFileTask";
    /**
     * Set by showNotification before any progress is published; onProgressUpdate reuses it so each
     * update keeps the title, icon and channel.
     */
    NotificationCompat.Builder notificationBuilder = null;
    NotificationManager notificationManager;
    Context context;
    String title;
    String filename;
    String text;
    /**
     * Upper bound of the progress bar, matching the 0 to 100 percent values computed in
     * doInBackground.
     */
    int PROGRESS_MAX = 100;

    public DownloadFileTask(Context context, String title, String text) {
        this.context = context;
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            LogHelper.d(TAG, "DownloadFileTask -> onPreExecute");

            Thread thread = new Thread() {
                @Override
                public void run() {
                    Utility.getRandomNumber();
                    showNotification(context, title, text);
                }
            };

            thread.start();
            // the notification must exist before doInBackground can publish progress to it
            thread.join();

        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
    }

    @Override
    protected Void doInBackground(String... f_url) {
        try {
            // Only the first argument is used; a malformed URL goes to the outer handler, and the
            // task still reaches onPostExecute.
            URL url = new URL(f_url[0]);
            LogHelper.d(TAG, " url " + url);

            try {
                // getAppDir creates the directory if needed, so this check fails only when
                // creation did.
                File file = new File(Setting.getAppDir());
                if (!file.exists()) {
                    LogHelper.d(TAG, "Error -> Not found: " + Setting.getAppDir());
                    return null;
                }

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = connection.getInputStream(); // this will be useful to download the file
                String path = url.getPath();
                int filenameIndex = path.lastIndexOf('/');
                // The last path segment becomes the output name, for example /files/app.apk gives
                // app.apk; getPath excludes the query string.
                filename = path.substring(filenameIndex + 1);

                int len;
                int progress = -1;
                int progress_temp;
                long total = 0;
                String outputFile = Setting.getAppDir() + "/" + filename;
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                int lenghtOfFile = connection.getContentLength();
                byte[] buffer = new byte[1024];

                while ((len = inputStream.read(buffer)) != -1) {
                    total += len; //total = total + len
                    // Percentage read so far, truncated: 51,200 of 1,024,000 bytes gives 5, which
                    // is published; a later 60,000 also gives 5 and is skipped.
                    progress_temp = (int) ((total * 100) / lenghtOfFile);

                    // report only every 5 percent, once per value
                    if ((mod(progress_temp, 5) == 0) && (progress != progress_temp)) {
                        publishProgress(progress_temp);
                    }
                    fileOutputStream.write(buffer, 0, len);
                    // Updated after every chunk, so each value is published only on the chunk
                    // where it is first reached.
                    progress = progress_temp;
                }

                inputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.e(TAG, e.getMessage());
                // a partial file is not installed
                if (filename != null) new File(Setting.getAppDir(), filename).delete();
            }

        } catch (MalformedURLException e) {
            LogHelper.e(TAG, " Error -> " + e);
        }
        // Always null; onPostExecute judges success by whether the file exists.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Runs on the UI thread; reusing id 0 from showNotification replaces the notification
        // instead of adding another.
        notificationBuilder.setProgress(PROGRESS_MAX, progress[0], false);
        // The percentage is shown in the digit set StringHelper converts to, followed by a percent
        // sign.
        String strProgress = StringHelper.convertNumberAsciiToFarsiUnicode(String.valueOf(progress[0])) + "%";
        notificationBuilder.setContentText(strProgress );
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs even after a failed download; InstallApk starts nothing unless the file exists.
        InstallApk(context, Setting.getAppDir() + "/", filename);
    }

    /**
     * Keeps the remainder in 0 to y-1 even for negative x, for example mod(-3, 5) is 2 while -3 %
     * 5 is -3.
     */
    private int mod(int x, int y) {
        int result = x % y;
        return result < 0 ? result + y : result;
    }

    private static void InstallApk(final Context context, String dir, String filename) {
        LogHelper.e(TAG, "run InstallApk");
        try {
            File file = new File(dir, filename);
            if (file.exists()) {
                // From API 24 a file URI handed to another app throws, so it is swapped for a
                // FileProvider content URI; API 23 keeps the file URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Uri uriPath = Uri.fromFile(file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        uriPath = FileProvider.getUriForFile(context, "com.example.agahiyab", file);
                        LogHelper.d(TAG, "getUriForFile");
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, uriPath);
                    i.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    i.setDataAndType(uriPath, "application/vnd.android.package-archive");
                    // setFlags replaces all earlier flags; NEW_TASK is needed because the context
                    // need not be an Activity, and CLEAR_TASK clears that task before the
                    // installer starts.
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        } catch (Exception e) {
            // Any failure while building or starting the intent is only logged.
            LogHelper.e(TAG, e.toString());
        }
    }

    private void executeFile(File file) {
        LogHelper.e(TAG, "run executeFile");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        LogHelper.e("end executeFile");
    }


    private void showNotification(Context context, String title, String text) {
        LogHelper.d(TAG, "New Ver Notification DownloadFileTask");
        int notificationId = 0;
        // Null below API 26, where NotificationCompat ignores the channel id.
        String channel_id = createNotificationChannel(context);

        // The branches differ only in setPriority, which decides how intrusive the notification is
        // before channels exist; from API 26 the channel's importance applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder = new NotificationCompat.Builder(context, channel_id)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setProgress(PROGRESS_MAX, 0, false)
                    .setAutoCancel(true);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context, channel_id)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setProgress(PROGRESS_MAX, 0, false)
                    .setAutoCancel(true);
        }
        // Kept in a field because onProgressUpdate posts through it with the same id.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Registers the channel on API 26 and above and returns its id; registering the same id again
     * does not create a second channel.
     */
    private String createNotificationChannel(Context context) {
        // only high version of sdk can have
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String strChannelId = "Channel_id";
            CharSequence strChannelName = "Application_name";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(strChannelId, strChannelName, importance);
            mChannel.setDescription("Application_name" + " Alert");
            // show vibration
            mChannel.enableVibration(true);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            return strChannelId;
        }

        // Older APIs have no channels; the caller passes this null to the builder.
        return null;
    }
}
