package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.agahiyab.R;
import com.android.volley.RequestQueue;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.network.VollyConfig;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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
        return firstCategory(R.id.llWord, 3, R.id.rvWordCategory, 4);
    }

    /** Home → sentence card → "احوالپرسی" and its three sentences. */
    RecyclerView sentences() throws Exception {
        return firstCategory(R.id.llSentence, 2, R.id.rvSentence, 3);
    }

    private RecyclerView firstCategory(int card, int categories, int list, int count) throws Exception {
        row(open(card, R.id.rvCategory, categories), 0).performClick();
        idle(10);
        RecyclerView rv = main.findViewById(list);
        waitFor(rv, count);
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

    /** Scrolls from the top to the end twice, the second time while the page asked for loads: the requests sent. */
    static int pagesAskedOnScrolls(RecyclerView rv) {
        AtomicInteger asked = new AtomicInteger();
        RequestQueue.RequestEventListener counter = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                asked.incrementAndGet();
        };
        RequestQueue queue = VollyConfig.GetInstance(rv.getContext());
        queue.addRequestEventListener(counter);
        for (int i = 0; i < 2; i++) {
            rv.scrollBy(0, -10_000);
            rv.scrollBy(0, 10_000);
        }
        queue.removeRequestEventListener(counter);
        return asked.get();
    }

    /** Scrolling to the end asks once for the next page; an empty one ends the list, and a further scroll asks for nothing. */
    static void endsOnEmptyPage(RecyclerView rv) throws Exception {
        int count = rv.getAdapter().getItemCount();
        assertEquals(1, pagesAskedOnScrolls(rv));
        assertTrue(loading());
        waitFor(rv, count);
        scrollDown(rv);
        assertFalse(loading());
    }

    /** A pull reloads the first page, which holds count items. */
    void refreshes(RecyclerView rv, int count) throws Exception {
        pull();
        assertTrue(loading());
        waitFor(rv, count);
    }

    /** What SwipeRefreshLayout does when a pull ends: calls its listener. */
    static void pull(View swRefresh) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swRefresh, "mListener")).onRefresh();
    }

    void pull() {
        pull(main.findViewById(R.id.swRefresh));
    }

    /** Types the title and taps the search control, the only one that the screen shows. */
    void search(String title, int button) {
        View other = main.findViewById(button == R.id.imSearch ? R.id.btnSearch : R.id.imSearch);
        assertTrue(main.findViewById(button).isShown());
        assertTrue(other == null || !other.isShown());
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

    /**
     * A tap on a row's voice plays the file with the progress shown, and releases the player before: that of the
     * adapter, then that of the first row, which shows its icon again; a tap on the progress releases the player.
     */
    static void playAndStop(RecyclerView rv, int first, String voice, int second, String secondVoice) {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer before = shadowOf(ReflectionHelpers.<MediaPlayer>getField(rv.getAdapter(), "mp"));
        ShadowMediaPlayer player = play(rv, first, voice, players);
        assertEquals(ShadowMediaPlayer.State.END, before.getState());
        play(rv, second, secondVoice, players);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(View.VISIBLE, row(rv, first).findViewById(R.id.imVoice).getVisibility());
        assertEquals(View.GONE, row(rv, first).findViewById(R.id.voiceProgressBar).getVisibility());
        player = shadowOf(players.get(players.size() - 1));
        View row = row(rv, second);
        row.findViewById(R.id.voiceProgressBar).performClick();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imVoice).getVisibility());
    }

    private static ShadowMediaPlayer play(RecyclerView rv, int position, String voice, List<MediaPlayer> players) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://panel.app.example/upload/voices/" + voice),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        View row = row(rv, position);
        row.findViewById(R.id.imVoice).performClick();
        idle(10);
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, row.findViewById(R.id.voiceProgressBar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imVoice).getVisibility());
        return player;
    }

    /** The row's bookmark icon adds, removes and adds again, with its toast and icon each time. */
    static void toggleBookmark(View row) {
        View mark = row.findViewById(R.id.imBookmark);
        Context context = mark.getContext();
        mark.performClick();
        assertEquals(context.getString(R.string.setBookmark), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_bookmark_24, icon(mark));
        mark.performClick();
        assertEquals(context.getString(R.string.deleteBookmark), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_bookmark_border_24, icon(mark));
        mark.performClick();
    }

    /** A bookmark list holding one item whose title is given: its delete, tapped twice, empties it and shows the notice. */
    void deleteOnlyBookmark(RecyclerView marks, int titleId, String title) {
        assertEquals(1, marks.getAdapter().getItemCount());
        assertEquals(title, text(row(marks, 0), titleId));
        View delete = row(marks, 0).findViewById(R.id.imDelete);
        delete.performClick();
        delete.performClick();
        idle(100);
        assertEquals(0, marks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNothing).getVisibility());
    }
}
