/*
 * Checks that DownloadFileTask downloads a file from the server into files/Version and shows a
 * progress notification ending at 100. The notification's text is the percentage in Arabic-Indic
 * digits. The task then starts an installer intent whose uri comes through FileProvider.
 */
package com.example.agahiyab.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.example.agahiyab.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileTaskTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
    }

    /** Download into files/Version with the progress notification, then the installer. */
    @Test
    public void downloadsIntoVersionDirThenOpensInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first test in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it is reached by reflection; clearing it makes FileProvider read
        // its roots again for this test's application.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The title and text arguments go to the notification, and the url names a 64 KiB file on
        // the server.
        new DownloadFileTask(app, "عنوان", "متن").execute(server.url() + "/files/appupdate.apk");
        // the notification is there before progress may update it
        assertEquals(1, shadowOf(notifications).size());
        // The installer start is the signal that the download has ended.
        StandIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        // The whole file, 64 × 1024 = 65536 bytes, is written under files/Version.
        assertEquals(64 * 1024, new File(app.getFilesDir(), "Version/appupdate.apk").length());
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        // The progress text is the percentage written with Arabic-Indic digits followed by a
        // percent sign.
        assertEquals("١٠٠%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent installer = shadowOf(app).getNextStartedActivity();
        // A view intent on a content uri from FileProvider, typed as an Android package.
        assertEquals(Intent.ACTION_VIEW + " content://com.example.agahiyab/version/appupdate.apk application/vnd.android.package-archive",
                installer.getAction() + " " + installer.getData() + " " + installer.getType());
    }
}
