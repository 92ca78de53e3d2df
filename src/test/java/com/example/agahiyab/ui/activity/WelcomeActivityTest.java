/*
 * Walks WelcomeActivity through its timed texts and two pages. It then checks that Start stores
 * the welcome page, opens MainActivity and finishes, and that a later SplashActivity goes straight
 * to MainActivity. The main looper is advanced by hand, so each idle length decides which delayed
 * view changes have happened by the next assertion.
 */
package com.example.agahiyab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.ui.fragment.FirstWelcomeFragment;
import com.example.agahiyab.ui.fragment.SecondWelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View button) {
        button.findViewById(R.id.btnLayout).performClick();
        // idle(0) runs what the click queued for now, such as a fragment transaction, without
        // moving the clock.
        idle(0);
    }

    /** Timed texts, Next/Back, Start stores the flag and opens Main; the next start skips the welcome. */
    @Test
    public void welcomePagesThenStartOpensMain() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View title = welcome.findViewById(R.id.tvTitle);
        View text = welcome.findViewById(R.id.tvWelcome);
        // At 1000 ms the title is visible but the text still invisible. By 2000 ms the text has
        // appeared, so its reveal falls between these two marks.
        idle(1000);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.INVISIBLE, text.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, text.getVisibility());
        // Another 5000 ms, 7 s in all, lets the first page's remaining timed steps finish before
        // Next is clicked.
        idle(5000);
        click(welcome.findViewById(R.id.btnNext));
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.welcomeFrameContainer) instanceof SecondWelcomeFragment);
        // Back goes through the dispatcher, which pops the second page and brings back the first.
        welcome.getOnBackPressedDispatcher().onBackPressed();
        idle(0);
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.welcomeFrameContainer) instanceof FirstWelcomeFragment);

        click(welcome.findViewById(R.id.btnNext));
        // 7000 ms on the second page passes before btnStart is expected to be visible.
        idle(7000);
        View start = welcome.findViewById(R.id.btnStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        click(start);
        // Any stored value other than -1 counts as the welcome having been completed.
        assertNotEquals(-1, (int) Repository.getWelcomePage(welcome));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // A new splash in the same test reads the value just stored, so it skips WelcomeActivity
        // and starts MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1500);
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
