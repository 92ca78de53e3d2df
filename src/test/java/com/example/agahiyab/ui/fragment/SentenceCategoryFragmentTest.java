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

public class SentenceCategoryFragmentTest extends Screens {

    /** Job 8: the sentences of a category page by page up to an empty page, search in it (Persian or plain Arabic), refresh. */
    @Test
    public void sentencesOfCategory() throws Exception {
        main();
        RecyclerView rv = sentences();
        assertEquals("سلام بر شما", text(row(rv, 0), R.id.tvTitleMean));
        assertEquals(main.getString(R.string.incategory) + " احوالپرسی", text(row(rv, 0), R.id.tvCategoryTitle));
        scrollDown(rv);
        assertTrue(loading());
        waitFor(rv, 3);
        scrollDown(rv);
        assertFalse(loading());

        search("صبح", R.id.imSearch);
        waitFor(rv, 1);
        search("كيف حالك", R.id.imSearch);
        waitFor(rv, 1);
        assertEquals("كَيْفَ حَالُكَ؟", text(row(rv, 0), R.id.tvTitle));
        pull();
        assertTrue(loading());
        waitFor(rv, 1);
    }

    /** Jobs 8 and 9: a sentence's voice plays and stops; its bookmark toggles and shows in the sentence bookmarks until deleted. */
    @Test
    public void sentenceVoiceAndBookmark() throws Exception {
        List<MediaPlayer> players = players("salam.wav");
        main();
        RecyclerView rv = sentences();
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.imVoice).getVisibility());
        View voice = row(rv, 0).findViewById(R.id.imVoice);
        View progress = row(rv, 0).findViewById(R.id.voiceProgressBar);
        voice.performClick();
        idle(10);
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, progress.getVisibility());
        progress.performClick();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(View.VISIBLE, voice.getVisibility());

        View mark = row(rv, 0).findViewById(R.id.imBookmark);
        mark.performClick();
        assertEquals(R.drawable.ic_baseline_bookmark_24, icon(mark));
        mark.performClick();
        assertEquals(main.getString(R.string.deleteBookmark), ShadowToast.getTextOfLatestToast());
        mark.performClick();
        assertEquals(main.getString(R.string.setBookmark), ShadowToast.getTextOfLatestToast());
        RecyclerView marks = bookmarks(R.id.llSentence, R.id.rvSentence);
        assertEquals(1, marks.getAdapter().getItemCount());
        assertEquals("السَّلَامُ عَلَيْكُمْ", text(row(marks, 0), R.id.tvTitle));
        row(marks, 0).findViewById(R.id.imDelete).performClick();
        idle(100);
        assertEquals(0, marks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNothing).getVisibility());
    }
}
