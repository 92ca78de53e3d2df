/*
 * Exercises SplashActivity's startup against a StandInServer. It covers a failed server check
 * followed by recovery, an update that downloads through DownloadManager and installs on
 * DOWNLOAD_COMPLETE, and update offers that are closed or refused. setUp gets the server from
 * StandIn.server(). The update tests raise newestVersionCode to 2, which brings up the update
 * dialog, and tearDown puts it back to 1. start runs setup and then 1.5 s of main-looper time
 * before the caller asserts. The redirect target is read from the shadow's record of started
 * activities.
 */
package com.example.agahiyab.ui.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.service.DownloadBroadcastReceiver;
import com.example.agahiyab.ui.widget.ButtonDefault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The shared application, used for the sticky broadcast, permission grants, DownloadManager,
     * package queries and the expected string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
    }

    @After
    public void tearDown() {
        // Without this reset, a 2 left by an update test would stay on this server object.
        server.newestVersionCode = 1;
    }

    private static SplashActivity start(ActivityController<SplashActivity> controller) {
        SplashActivity splash = controller.setup().get();
        // Advances the paused main looper 1500 ms, so work the splash posts with a delay up to
        // that length has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    private static Dialog updateDialog(Dialog previous) throws Exception {
        // Comparing against previous keeps a dialog from an earlier activity in the same test from
        // being taken for the new one; null is passed when there is no earlier dialog.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void click(View button) {
        button.findViewById(R.id.btnLayout).performClick();
    }

    /**
     * Consumes the next started intent, so two calls read two different starts; when nothing was
     * started, getComponent throws on the null intent.
     */
    private static String started(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logo, version; server down: toast and button; back from settings with the server up it goes on. */
    @Test
    public void startRetriesAfterFailedServerCheck() throws Exception {
        // The sticky CONNECTIVITY_ACTION is in place before the splash starts, so any receiver
        // registered for it during startup is handed this intent at once.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        SplashActivity splash;
        // Stopped before the splash is built, so its first server check fails.
        server.stop();
        try {
            splash = start(controller);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.imLogo).getVisibility());
            assertEquals(" ورژن 1.0", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
            StandIn.waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.btnConnection).getVisibility());
            assertEquals(app.getString(R.string.setting), ((ButtonDefault) splash.findViewById(R.id.btnConnection)).getText());
            click(splash.findViewById(R.id.btnConnection));
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        } finally {
            server.start(port);
        }
        // Walks the activity through leaving and returning, as coming back from the settings
        // screen would. The test then expects the check to be retried with the server up and the
        // splash to go on to WelcomeActivity.
        controller.pause().stop().restart().start().resume();
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(), started(splash));
    }

    /** Download (permitted) enqueues and stores the id, redirects; DOWNLOAD_COMPLETE installs only for that id. */
    @Test
    public void updateDownloadsAndReceiverOpensInstaller() throws Exception {
        server.newestVersionCode = 2;
        // With the storage permission already granted, the download button is expected to queue
        // the download without asking first; the last test covers the asking path.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = start(Robolectric.buildActivity(SplashActivity.class));
        click(updateDialog(null).findViewById(R.id.btnDownload));
        // The id the splash stored is the key of the queued request in the shadow DownloadManager.
        long id = Repository.getDownloadId(splash);
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id);
        assertEquals(server.url() + "/files/appupdate.apk", shadowOf(request).getUri().toString());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Expected under the public Downloads directory as appupdate.apk; File objects are
        // compared so only the path matters.
        assertEquals(new File(downloads, "appupdate.apk"), new File(shadowOf(request).getDestination().getPath()));
        assertEquals(WelcomeActivity.class.getName(), started(splash));

        // Robolectric puts Downloads outside the external storage root; a device does not
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // FileProvider keeps the roots of the first test in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // setAccessible opens the field reached by reflection. Clearing the map makes FileProvider
        // read its roots again, now from the external storage path set above.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Confirms the first receiver registered for DOWNLOAD_COMPLETE is
        // DownloadBroadcastReceiver.
        assertEquals(DownloadBroadcastReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(complete, 0).get(0).activityInfo.name);
        // An id one higher than the stored one: only a toast follows and no activity starts.
        app.sendBroadcast(complete.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        // Broadcasts are delivered on the main looper, so it is idled before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.file_download_complete), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // putExtra replaces the id in the same intent with the stored one, and now the installer
        // must start.
        app.sendBroadcast(complete.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        // Action, content URI and APK MIME type are joined with spaces so one comparison covers
        // all three.
        assertEquals(Intent.ACTION_VIEW + " content://com.example.agahiyab/downloads/appupdate.apk application/vnd.android.package-archive",
                installer.getAction() + " " + installer.getData() + " " + installer.getType());
    }

    /** Close and a denied permission go on without a download. */
    @Test
    public void updateClosedOrDeniedRedirects() throws Exception {
        server.newestVersionCode = 2;
        // First run: closing the dialog alone must still redirect.
        SplashActivity closed = start(Robolectric.buildActivity(SplashActivity.class));
        Dialog first = updateDialog(null);
        first.findViewById(R.id.imClose).performClick();
        assertEquals(WelcomeActivity.class.getName(), started(closed));

        // Second run, with the permission never granted: Download asks for it, and the answer is
        // delivered by hand with request code 1 and only denials.
        SplashActivity denied = start(Robolectric.buildActivity(SplashActivity.class));
        // first is passed so the new activity's dialog is waited for, not the one already closed.
        click(updateDialog(first).findViewById(R.id.btnDownload));
        String[] asked = shadowOf(denied).getLastRequestedPermission().requestedPermissions;
        denied.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(WelcomeActivity.class.getName(), started(denied));
        // -1 is what the stored download id reads when no download was queued.
        assertEquals(-1L, (long) Repository.getDownloadId(denied));
    }
}
