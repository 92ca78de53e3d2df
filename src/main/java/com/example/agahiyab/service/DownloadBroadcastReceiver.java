/*
 * Reacts to a finished download by showing a completion toast. Only when the broadcast's download
 * id equals the one Repository keeps does it pass appupdate.apk from the public Downloads folder
 * to the package installer through a FileProvider content URI.
 */
package com.example.agahiyab.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.agahiyab.R;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.helper.LogHelper;

import java.io.File;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    private static String Tag = "DownloadBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Falls back to -1 when the intent carries no download id.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        LogHelper.d(Tag, " download id " + downloadId);

        Toast.makeText(context, context.getString(R.string.file_download_complete), Toast.LENGTH_SHORT).show();

        // Downloads with any other id stop here, after the toast.
        if (Repository.getDownloadId(context) == downloadId) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            File apkFile = new File(dir + "/" + "appupdate" + ".apk");
            LogHelper.d(Tag, apkFile.getPath());

            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws.
            Uri apkUri = FileProvider.getUriForFile(context, "com.example.agahiyab", apkFile);
            Intent installIntent = new Intent(Intent.ACTION_VIEW, apkUri);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A receiver's context is not an Activity, so starting one needs a new task; the read
            // grant lets the installer open the content URI.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(installIntent);

        }
    }
}
