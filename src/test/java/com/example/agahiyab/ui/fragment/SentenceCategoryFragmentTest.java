package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;

import org.junit.Test;


public class SentenceCategoryFragmentTest extends Screens {

    /** The sentences of a category page by page up to an empty page, search in it (Persian or plain Arabic), refresh. */
    @Test
    public void sentencesOfCategory() throws Exception {
        main();
        RecyclerView rv = sentences();
        assertEquals("سلام بر شما", text(row(rv, 0), R.id.tvTitleMean));
        assertEquals(main.getString(R.string.incategory) + " احوالپرسی", text(row(rv, 0), R.id.tvCategoryTitle));
        endsOnEmptyPage(rv);

        search("صبح", R.id.imSearch);
        waitFor(rv, 1);
        search("كيف حالك", R.id.imSearch);
        waitFor(rv, 1);
        assertEquals("كَيْفَ حَالُكَ؟", text(row(rv, 0), R.id.tvTitle));
        refreshes(rv, 1);
    }

    /** A sentence's voice plays and stops; its bookmark toggles and shows in the sentence bookmarks until deleted. */
    @Test
    public void sentenceVoiceAndBookmark() throws Exception {
        main();
        RecyclerView rv = sentences();
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.imVoice).getVisibility());
        playAndStop(rv, 0, "salam.wav", 1, "kayfa-haluka.wav");
        toggleBookmark(row(rv, 0));
        deleteOnlyBookmark(bookmarks(R.id.llSentence, R.id.rvSentence), R.id.tvTitle, "السَّلَامُ عَلَيْكُمْ");
    }
}
