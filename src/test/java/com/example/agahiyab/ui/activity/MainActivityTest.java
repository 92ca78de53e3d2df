/*
 * Drives MainActivity under Robolectric against the server from StandIn.server(). It checks the
 * drawer pages, back navigation, pages left early, and the switch between ConnectionFragment and
 * Home as connectivity changes. Each test starts from the activity built in setUp. Every step that
 * posts work or moves the drawer is followed by settle, which advances the paused main looper in
 * small steps so delayed animations and drawer settling finish before the views are read. The
 * network helper replaces the shadow connectivity state and then broadcasts CONNECTIVITY_ACTION,
 * so the activity reacts as it would to a real change.
 */
package com.example.agahiyab.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.tools.CustomTypefaceSpan;
import com.example.agahiyab.ui.fragment.AboutFragment;
import com.example.agahiyab.ui.fragment.ConnectionFragment;
import com.example.agahiyab.ui.fragment.HelpFragment;
import com.example.agahiyab.ui.fragment.HomeFragment;
import com.example.agahiyab.ui.fragment.PrivacyPolicyFragment;
import com.example.agahiyab.ui.fragment.ResourceFragment;
import com.example.agahiyab.ui.fragment.SentenceFragment;
import com.example.agahiyab.ui.fragment.WordFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity exists, so any request the activity makes
        // while being set up has somewhere to go.
        StandIn.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, the drawer and Home's cards would still be mid-animation when a test's
        // first assertion runs.
        settle();
    }

    /** Lets Home's cards slide in (posted 500 ms ahead) and the drawer finish moving. */
    private void settle() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Fifteen rounds of 50 ms cover 750 ms of main-looper time, past the 500 ms delay.
        // computeScroll is called by hand each round to advance the drawer's settling, since
        // nothing is drawn here to call it.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    /**
     * Returns the fragment now in frameContainer, the slot each page is swapped into, or null when
     * the slot is empty.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /**
     * The id must name a TextView or a subclass; an id not found in the activity makes getText
     * throw a NullPointerException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looked up afresh on each call, so it follows the NavigationView of whatever activity the
     * field holds, which matters after the field is rebuilt in the first test.
     */
    private Menu drawerMenu() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private void network(boolean on) {
        // The Wi-Fi NetworkInfo keeps its detailed state, isConnected flag and state in agreement:
        // all connected when on is true, all disconnected otherwise.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, on,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Changing the shadow state alone announces nothing, so this broadcast is what lets the
        // activity notice the new state.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /**
     * Toolbar, Home, the drawer icon opens and closes the drawer, items in the app's
     * typeface, each item opens its titled page (Help, Privacy policy and Resource show the
     * server's texts), back and imBack return Home, back from Home and exit finish.
     */
    @Test
    public void drawerOpensEachPageAndBackReturnsHome() throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // A zero masked bit means the action bar's own title is hidden; the page title is read
        // from tvToolbarTitle instead.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertTrue(shown() instanceof HomeFragment);
        activity.findViewById(R.id.imDrawerMenu).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.imDrawerMenu).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Each drawer item title must be a Spanned carrying exactly one CustomTypefaceSpan; a
        // plain String title would fail the cast.
        for (int i = 0; i < drawerMenu().size(); i++) {
            Spanned title = (Spanned) drawerMenu().getItem(i).getTitle();
            assertEquals(1, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
        }

        // Each row holds the drawer item id, the expected fragment class, the id of a TextView
        // whose loaded text is checked (0 for none), and a piece of text it must contain.
        Object[][] pages = {{R.id.words, WordFragment.class, 0, null}, {R.id.sentences, SentenceFragment.class, 0, null},
                {R.id.resource, ResourceFragment.class, R.id.tvResourceContent, "کتاب‌های درسی"},
                {R.id.privacyPolicy, PrivacyPolicyFragment.class, R.id.tvPrivacyContent, "فعال‌سازی حساب"},
                {R.id.about, AboutFragment.class, R.id.tvOwnerName, "تیم آموزش عربی"},
                {R.id.help, HelpFragment.class, R.id.tvHelpContent, "دکمه‌ی پخش"}};
        for (int i = 0; i < pages.length; i++) {
            drawerMenu().performIdentifierAction((Integer) pages[i][0], 0);
            settle();
            assertEquals(pages[i][1], shown().getClass());
            assertEquals(drawerMenu().findItem((Integer) pages[i][0]).getTitle().toString(), text(R.id.tvToolbarTitle));
            int content = (Integer) pages[i][2];
            // The content arrives asynchronously, so the test waits for non-empty text before
            // checking the substring.
            if (content != 0) {
                StandIn.waitUntil(() -> text(content).length() > 0);
                assertTrue(text(content).contains((String) pages[i][3]));
            }
            // Even rows (0, 2, 4) leave with the system back press and odd rows (1, 3, 5) with
            // imBack, so each exit is tried on three pages.
            if (i % 2 == 0)
                activity.onBackPressed();
            else
                activity.findViewById(R.id.imBack).performClick();
            settle();
            assertTrue(shown() instanceof HomeFragment);
        }
        // Home is on top with nothing left to pop, so back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The finished activity cannot be used again, so a fresh one is built to check the exit
        // item, which finishes it without any settle.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        drawerMenu().performIdentifierAction(R.id.exit, 0);
        assertTrue(activity.isFinishing());
    }

    /** Home and the bookmarks left before their cards slide in, and About before its answer, crash nothing. */
    @Test
    public void pagesLeftEarlyCrashNothing() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicked before any settle, so the bookmarks page is left while its delayed slide-in is
        // still queued. executePendingTransactions commits the page synchronously, so the back
        // press that follows really leaves it.
        activity.findViewById(R.id.llBookmark).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        settle();
        drawerMenu().performIdentifierAction(R.id.about, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        // The most recent dialog must end up no longer showing even though About, left right after
        // opening, is gone.
        StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertTrue(shown() instanceof HomeFragment);
    }

    /**
     * A lost network puts ConnectionFragment in place (toolbar hidden, its button opens the
     * settings); a network back puts Home in place with its toolbar and drawer icon.
     */
    @Test
    public void connectionFragmentWhileOfflineAndHomeWhenBack() {
        network(false);
        assertTrue(shown() instanceof ConnectionFragment);
        // GONE rather than INVISIBLE, so the hidden toolbar takes no layout space.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        // The custom button's clickable part is its inner btnLayout, so the click is sent there.
        activity.findViewById(R.id.btnConnectionSetting).findViewById(R.id.btnLayout).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        network(true);
        assertTrue(shown() instanceof HomeFragment);
        // isShown is true only when every ancestor is visible too, so this also proves the toolbar
        // hidden above is back.
        assertTrue(activity.findViewById(R.id.imDrawerMenu).isShown());
    }
}
