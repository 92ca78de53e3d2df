package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.ui.utility.Tools;

import org.junit.Test;


public class WordCategoryFragmentTest extends Screens {

    /** The words of a category page by page up to an empty page, search in it (Persian or plain Arabic), refresh. */
    @Test
    public void wordsOfCategory() throws Exception {
        main();
        RecyclerView rv = words();
        assertEquals("بَيْتٌ", text(row(rv, 0), R.id.tvTitleAr));
        assertEquals("مادر", text(row(rv, 3), R.id.tvTitleFa));
        endsOnEmptyPage(rv);

        search("در", R.id.imSearch);
        waitFor(rv, 3);
        search("بيت", R.id.imSearch);
        waitFor(rv, 1);
        assertEquals("خانه", text(row(rv, 0), R.id.tvTitleFa));
        refreshes(rv, 1);
        assertEquals("خانه و خانواده", toolbarTitle());
    }

    /** The fragment from its factory, given no category, shows an empty list: the server has no category 0. */
    @Test
    public void factoryFragmentShowsNoCategory() throws Exception {
        main();
        Tools.setFragment(main, WordCategoryFragment.newInstance());
        assertTrue(shown() instanceof WordCategoryFragment);
        waitFor(main.findViewById(R.id.rvWordCategory), 0);
    }

    /** Voice: a .wav voice shows imVoice; a tap plays it with the progress shown; a tap on the progress stops it. */
    @Test
    public void voicePlaysAndStops() throws Exception {
        main();
        RecyclerView rv = words();
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.imVoice).getVisibility());
        playAndStop(rv, 0, "bayt.wav", 2, "ab.wav");
    }

    /** Bookmark toggle on a word; Home's bookmark card → word bookmarks → delete → empty notice. */
    @Test
    public void bookmarkWord() throws Exception {
        main();
        toggleBookmark(row(words(), 2));
        deleteOnlyBookmark(bookmarks(R.id.llWord, R.id.rvWord), R.id.tvTitleAr, "أَبٌ");
        bookmarks(R.id.llWord, R.id.rvWord);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNothing).getVisibility());
    }
}
