package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WordCategoryFragmentTest extends Screens {

    /** Job 7: the words of a category page by page up to an empty page, search in it (Persian or plain Arabic), refresh. */
    @Test
    public void wordsOfCategory() throws Exception {
        main();
        RecyclerView rv = words();
        assertEquals("بَيْتٌ", text(row(rv, 0), R.id.tvTitleAr));
        assertEquals("مادر", text(row(rv, 3), R.id.tvTitleFa));
        scrollDown(rv);
        assertTrue(loading());
        waitFor(rv, 4);
        scrollDown(rv);
        assertFalse(loading());

        search("در", R.id.imSearch);
        waitFor(rv, 3);
        search("بيت", R.id.imSearch);
        waitFor(rv, 1);
        assertEquals("خانه", text(row(rv, 0), R.id.tvTitleFa));
        pull();
        assertTrue(loading());
        waitFor(rv, 1);
        assertEquals("خانه و خانواده", toolbarTitle());
    }

    /** Job 7 voice: a .wav voice shows imVoice; a tap plays it with the progress shown; a tap on the progress stops it. */
    @Test
    public void voicePlaysAndStops() throws Exception {
        List<MediaPlayer> players = players("bayt.wav");
        main();
        RecyclerView rv = words();
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.imVoice).getVisibility());

        View voice = row(rv, 0).findViewById(R.id.imVoice);
        View progress = row(rv, 0).findViewById(R.id.voiceProgressBar);
        voice.performClick();
        idle(10);
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, voice.getVisibility());
        progress.performClick();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(View.VISIBLE, voice.getVisibility());
    }

    /** Job 9: bookmark toggle on a word; Home's bookmark card → word bookmarks → delete → empty notice. */
    @Test
    public void bookmarkWord() throws Exception {
        main();
        View mark = row(words(), 2).findViewById(R.id.imBookmark);
        mark.performClick();
        assertEquals(main.getString(R.string.setBookmark), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_bookmark_24, icon(mark));
        mark.performClick();
        assertEquals(main.getString(R.string.deleteBookmark), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_bookmark_border_24, icon(mark));
        mark.performClick();

        RecyclerView marks = bookmarks(R.id.llWord, R.id.rvWord);
        assertEquals(1, marks.getAdapter().getItemCount());
        assertEquals("أَبٌ", text(row(marks, 0), R.id.tvTitleAr));
        row(marks, 0).findViewById(R.id.imDelete).performClick();
        idle(100);
        assertEquals(0, marks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNothing).getVisibility());
        bookmarks(R.id.llWord, R.id.rvWord);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNothing).getVisibility());
    }
}
