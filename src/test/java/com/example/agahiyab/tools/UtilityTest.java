/*
 * Checks several Utility helpers on the Robolectric application and on a real MainActivity. It
 * covers version code and name, thousands grouping, dp to px, and a notification that reopens
 * MainActivity. It also checks the item counter in activity_main, which adds up calls and hides at
 * zero.
 */
package com.example.agahiyab.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    /** Version, number format, dp to px, notification, item counter of activity_main. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void helpersDoWhatTheirNamesSay() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, Utility.getAppVersion(app));
        assertEquals("1.0", Utility.getAppVersionName(app));
        // Digits are grouped by thousands with commas.
        assertEquals("1,234,567", Utility.getFormatNumber(1234567));
        // The xhdpi qualifier sets density 2, so 10 dp gives 20 px.
        assertEquals(20, Utility.ConvertToPx(10, app));

        Utility.ShowNotification(app, "اعلان");
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("اعلان", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens MainActivity with the Notification extra set to true.
        assertTrue(open.getBooleanExtra("Notification", false) && open.getComponent().getClassName().equals(MainActivity.class.getName()));

        // A full MainActivity is built because the counter view lives in its layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView counter = main.findViewById(R.id.tvItemCount);
        Utility.SetItemCounter(main, 2);
        // The counter adds up: 2 then 1 shows 3 and makes the view visible.
        Utility.SetItemCounter(main, 1);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("3", counter.getText().toString());
        // Passing 0 does not add; it sets the text to 0 and hides the view.
        Utility.SetItemCounter(main, 0);
        assertEquals(View.GONE, counter.getVisibility());
        assertEquals("0", counter.getText().toString());
    }
}
