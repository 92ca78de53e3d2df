package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.ui.activity.MainActivity;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The steps a user takes on the category screens, for their tests; a small screen so that lists scroll. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h400dp")
public abstract class Screens {
    MainActivity main;

    @Before
    public void standIn() throws Exception {
        StandIn.server();
    }

    MainActivity main() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(600);
        return main;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a Home card and waits until the list of the screen it opens has count items. */
    RecyclerView open(int card, int list, int count) throws Exception {
        main.findViewById(card).performClick();
        idle(10);
        RecyclerView rv = main.findViewById(list);
        waitFor(rv, count);
        return rv;
    }

    /** Home → word card → "خانه و خانواده" and its four words. */
    RecyclerView words() throws Exception {
        row(open(R.id.llWord, R.id.rvCategory, 3), 0).performClick();
        idle(10);
        RecyclerView rv = main.findViewById(R.id.rvWordCategory);
        waitFor(rv, 4);
        return rv;
    }

    /** Home → sentence card → "احوالپرسی" and its three sentences. */
    RecyclerView sentences() throws Exception {
        row(open(R.id.llSentence, R.id.rvCategory, 2), 0).performClick();
        idle(10);
        RecyclerView rv = main.findViewById(R.id.rvSentence);
        waitFor(rv, 3);
        return rv;
    }

    /** Back to Home, its bookmark card, then the given card of BookmarkFragment. */
    RecyclerView bookmarks(int card, int list) {
        main.findViewById(R.id.imBack).performClick();
        idle(600);
        main.findViewById(R.id.llBookmark).performClick();
        idle(600);
        main.findViewById(card).performClick();
        idle(100);
        return main.findViewById(list);
    }

    static void waitFor(RecyclerView rv, int count) throws Exception {
        StandIn.waitUntil(() -> !loading());
        assertEquals(count, rv.getAdapter().getItemCount());
        idle(100);
    }

    static boolean loading() {
        return ShadowDialog.getLatestDialog().isShowing();
    }

    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle(10);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list from its top to its end; a page asked for is still loading on return. */
    static void scrollDown(RecyclerView rv) {
        rv.scrollBy(0, -2000);
        rv.scrollBy(0, 2000);
    }

    /** What SwipeRefreshLayout does when a pull ends: calls its listener. */
    void pull() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swRefresh))).onRefresh();
    }

    void search(String title, int button) {
        ((EditText) main.findViewById(R.id.etSearch)).setText(title);
        main.findViewById(button).performClick();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    String toolbarTitle() {
        return text(main.findViewById(R.id.toolbar), R.id.tvToolbarTitle);
    }

    Fragment shown() {
        idle(10);
        return main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Lets the voice file be played and collects the players the app makes. */
    static List<MediaPlayer> players(String voice) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://panel.app.example/upload/voices/" + voice),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }
}
