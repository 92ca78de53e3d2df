/*
 * Shows a splash screen with an animated logo and the version name, and after a 1500 ms delay
 * checks connectivity by sending a Volley GET to a fixed URL. When that succeeds, SettingApi is
 * asked whether the installed version needs an update: if it does, a dialog offers to download the
 * APK through DownloadManager (after asking for storage permission on API 23+); otherwise Redirect
 * opens the next screen and finishes this one. ConnectionState is shared by the request callbacks,
 * the retry button and the ConnectionCheck receiver. That receiver is registered from onStart to
 * onStop and reruns the setup when a network comes back after a failed check.
 */
package com.example.agahiyab.ui.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.SettingApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.data.OwnerAboutShared;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.model.DataModelAppUpdate;
import com.example.agahiyab.network.VollyConfig;
import com.example.agahiyab.tools.Utility;
import com.example.agahiyab.ui.dialog.AlertDialogAppUpdate;
import com.example.agahiyab.ui.progress.CircularProgressBar;
import com.example.agahiyab.ui.widget.ButtonSecondary;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.io.File;

public class SplashActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "SplashActivity";
    ProgressDialog dialog;
    OwnerAboutShared ownerAboutShared;
    SettingApi settingApi;
    DataBaseHelper dataBaseHelper;
    CircularProgressBar progressBar;
    /**
     * Id returned by DownloadManager.enqueue for the update APK, also saved through
     * Repository.setDownloadId so it outlives this activity.
     */
    long downloadID = 0;
    ButtonSecondary btnConnection;
    ConnectionCheck connectionCheck;
    TextView tvVersion;
    /**
     * Milliseconds between Init and the first MainSetup, during which the logo's slide-up
     * animation plays.
     */
    int Delay = 1500;
    /**
     * Starts true and becomes false after a failed check or a lost-network broadcast; it decides
     * whether the button retries or opens system settings, and whether ConnectionCheck reruns
     * MainSetup.
     */
    boolean ConnectionState = true;
    /**
     * Static so the value set from the update response is still there when StartDownload runs
     * later from onRequestPermissionsResult.
     */
    private static String url;
    /**
     * Matched in onRequestPermissionsResult to tell this activity's storage request apart from
     * others.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static String filename = "";

    ImageView imLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Init();
    }


    private void Init() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        this.settingApi = new SettingApi(this);
        this.dataBaseHelper = new DataBaseHelper(this);
        this.ownerAboutShared = new OwnerAboutShared(this);
        dialog = new ProgressDialog(this);
        this.tvVersion = findViewById(R.id.tvVersion);
        this.progressBar = findViewById(R.id.progressBar);
        this.btnConnection = findViewById(R.id.btnConnection);
        this.imLogo = findViewById(R.id.imLogo);
        tvVersion.setText(" ورژن " + Utility.getAppVersionName(this));

        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        imLogo.startAnimation(myanim);
        imLogo.setVisibility(View.VISIBLE);

        // A Handler made on the main thread posts to the main looper, so MainSetup and its UI
        // changes run on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainSetup();
            }
        }, Delay);

        btnConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a success (or before any failure), a tap hides the button, shows progress
                // and checks again; after a failure it opens the system Settings screen so the
                // user can enable a network, with a toast if no activity handles that intent.
                if (ConnectionState) {
                    progressBar.setVisibility(View.VISIBLE);
                    btnConnection.setVisibility(View.GONE);
                    MainSetup();
                } else {
                    try {
                        Intent panelIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(panelIntent);
                    } catch (Exception ex) {
                        Toast.makeText(SplashActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


    public void Redirect() {
        Intent intent = null;
        // A stored welcome-page value of -1 sends the user to WelcomeActivity; any other value
        // goes straight to MainActivity.
        if (Repository.getWelcomePage(this) == -1) {
            intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    /**
     * On success it goes on to the version check, whose every branch ends in Redirect. On failure
     * it only records the state, and the button or ConnectionCheck starts the next attempt.
     */
    void MainSetup() {
        CheckInternet(new InternetState() {
            @Override
            public void getState(boolean success, String msg) {
                // Stored before branching so the button and ConnectionCheck act on the latest
                // result even when no update check follows.
                ConnectionState = success;
                if (success)
                    GetAppVersionUpdate();
            }
        });
    }

    interface InternetState {
        void getState(boolean success, String msg);
    }

    void CheckInternet(final InternetState state) {
        // Any successful response counts as online and the body is ignored; any Volley error
        // (timeout, HTTP error, no network) counts as offline.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://panel.app-host.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        state.getState(true, "ok");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                state.getState(false, "fail");
                // This runs after state.getState has set ConnectionState to false, so the button
                // now shown with the settings label opens system settings when tapped.
                progressBar.setVisibility(View.GONE);
                btnConnection.setVisibility(View.VISIBLE);
                btnConnection.setText(getString(R.string.setting));
                Toast.makeText(SplashActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
        // Timeout from VollyConfig.REQUEST_TIMEOUT, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(VollyConfig.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VollyConfig.GetInstance(this).add(stringRequest);
    }

    private void GetAppVersionUpdate() {
        settingApi.CheckAppVersion(Utility.getAppVersion(this), new IResponse.getResponseData<DataModelAppUpdate>() {
            @Override
            public void fetch(DataModelAppUpdate data) {
                // Saved even when no update is needed; StartDownload reads it only after the user
                // chooses Download.
                url = data.getUrl();
                if (data.isUpdateNeed()) {

                    AlertDialogAppUpdate alertDialogAppUpdate = new AlertDialogAppUpdate(SplashActivity.this, new AlertDialogAppUpdate.GetButtonClickState() {
                        @Override
                        public void GetState(AlertDialogAppUpdate.ButtonClickState state) {
                            if (state == AlertDialogAppUpdate.ButtonClickState.Download) {
                                // Runtime storage permission exists only from API 23 (M); older
                                // versions grant it at install, so the download starts at once.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    if (checkPermission()) {
                                        StartDownload();
                                    } else {
                                        requestPermission();
                                    }
                                } else {
                                    StartDownload();
                                }
                            } else {
                                Redirect();
                            }
                        }
                    });
                    alertDialogAppUpdate.show();
                } else {
                    Redirect();
                }
            }
        });
    }


    public void StartDownload() {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Any earlier appupdate.apk in the public Downloads folder is removed before a new
        // download is enqueued to that same path.
        File newDiskfile = new File(downloadDir + "/appupdate.apk");
        if (newDiskfile.exists())
            newDiskfile.delete();

        Uri uri = Uri.parse(url.trim());
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi or mobile data may be used but roaming may not, and the system notification stays
        // visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.allowScanningByMediaScanner();
        request.setTitle(getString(R.string.downloadingTitle));
        request.setDescription(getString(R.string.downloadingDesc));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/appupdate.apk");
        // enqueue returns at once and the system service continues the download, so Redirect can
        // finish this activity right after the id is saved.
        downloadID = downloadManager.enqueue(request);
        Repository.setDownloadId(this, downloadID);
        Redirect();

    }


    private boolean checkPermission() {
        // Only write permission is checked, although requestPermission asks for both read and
        // write.
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // True when the user has declined before without choosing not to be asked again; the toast
        // explains the need, and the request is still made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, getString(R.string.allowWriteStorage), Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, for WRITE_EXTERNAL_STORAGE, is checked; an empty array from a
            // cancelled request counts as denied and redirects without downloading.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogHelper.d("value", "Permission Granted, Now you can use local drive .");
                StartDownload();
            } else {
                LogHelper.d("value", "Permission Denied, You cannot use local drive .");
                Redirect();
            }
        }

    }


    private class ConnectionCheck extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network means there is no connection at all.
            boolean isConnected = activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                // MainSetup reruns only when the previous state was a failure, so a broadcast
                // during a check that is still running does not start a second check.
                if (!ConnectionState) {
                    MainSetup();
                }
                // ConnectionState is set to true at once, before the new check finishes; the
                // MainSetup callback overwrites it with the real result.
                progressBar.setVisibility(View.VISIBLE);
                btnConnection.setVisibility(View.GONE);
                btnConnection.setText(getText(R.string.tryagain));
                ConnectionState = true;

            } else {
                progressBar.setVisibility(View.GONE);
                btnConnection.setVisibility(View.VISIBLE);
                btnConnection.setText(context.getString(R.string.setting));
                ConnectionState = false;
            }
        }
    }

    @Override
    protected void onStart() {

        this.connectionCheck = new ConnectionCheck();
        // A single receiver is registered for two filters; the single unregisterReceiver in onStop
        // removes it from both.
        registerReceiver(connectionCheck, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(connectionCheck, new IntentFilter("android.net.android.net.wifi.WIFI_STATE_CHANGE"));
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(connectionCheck);
        super.onStop();
    }

}
