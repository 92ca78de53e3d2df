/*
 * Checks the category grids reached from the word and sentence cards: the two-column layout,
 * titles, the lock on paid categories, what a tap opens, paging, refresh, search and the empty
 * notice. Each test calls main() itself, so paidUserHasNoLock can store its token and payed flag
 * before the activity starts. The open, row, text, search and paging helpers come from the Screens
 * base.
 */
package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.ui.activity.ActivePartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CategoryFragmentTest extends Screens {

    /** Word card → two-column grid of word categories; lock on the non-free ones while unpaid. */
    @Test
    public void wordCategoriesWithLock() throws Exception {
        main();
        // 3 is the number of word categories the grid is expected to show.
        RecyclerView rv = open(R.id.llWord, R.id.rvCategory, 3);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("خانه و خانواده", text(row(rv, 0), R.id.tvTitleFa));
        assertEquals("المَدْرَسَةُ", text(row(rv, 1), R.id.tvTitleAr));
        // Row 0 is free and shows no lock; row 1 is locked while unpaid.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.imLock).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.imLock).getVisibility());

        // Tapping the locked row starts ActivePartActivity instead of opening the category.
        row(rv, 1).performClick();
        assertEquals(ActivePartActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(rv, 0).performClick();
        assertTrue(shown() instanceof WordCategoryFragment);
        // The category id travels in the fragment arguments under CategoryId, 1 for the first row.
        assertEquals(1, shown().getArguments().getInt("CategoryId"));
        assertEquals("خانه و خانواده", toolbarTitle());
    }

    /** Sentence card → grid of sentence categories; a free one opens its sentences under its title. */
    @Test
    public void sentenceCategoryOpensItsSentences() throws Exception {
        main();
        RecyclerView rv = open(R.id.llSentence, R.id.rvCategory, 2);
        assertEquals("در بازار", text(row(rv, 1), R.id.tvTitleFa));
        row(rv, 0).performClick();
        assertTrue(shown() instanceof SentenceCategoryFragment);
        assertEquals("احوالپرسی", toolbarTitle());
        RecyclerView sentences = main.findViewById(R.id.rvSentence);
        waitFor(sentences, 3);
        assertEquals("السَّلَامُ عَلَيْكُمْ", text(row(sentences, 0), R.id.tvTitle));
    }

    /** Rules: next page on scrolling down, the end on an empty page, refresh, search by title, empty notice. */
    @Test
    public void pagingRefreshAndSearch() throws Exception {
        main();
        RecyclerView rv = open(R.id.llWord, R.id.rvCategory, 3);
        // After the empty page ends the list, the notice stays hidden because rows are already
        // shown.
        endsOnEmptyPage(rv);
        assertEquals(View.GONE, main.findViewById(R.id.tvNoting).getVisibility());
        refreshes(rv, 3);

        // The query matches a single category, whose Persian title is then compared.
        search("مدرسة", R.id.btnLayout);
        waitFor(rv, 1);
        assertEquals("مدرسه", text(row(rv, 0), R.id.tvTitleFa));
        // A query with no match empties the list and shows the notice.
        search("ماشین", R.id.btnLayout);
        waitFor(rv, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoting).getVisibility());
    }

    /** Lock rule: with the payed flag stored (and a token) no lock shows and a non-free category opens. */
    @Test
    public void paidUserHasNoLock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stored before main(), so the activity starts already signed in and paid.
        Repository.setToken(context, "token");
        Repository.setPayed(context, true);
        main();
        RecyclerView rv = open(R.id.llWord, R.id.rvCategory, 3);
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.imLock).getVisibility());
        row(rv, 1).performClick();
        // Row 1 now opens as a page with CategoryId 2 instead of starting ActivePartActivity.
        assertEquals(2, shown().getArguments().getInt("CategoryId"));
    }
}
