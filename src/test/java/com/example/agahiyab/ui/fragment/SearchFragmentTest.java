/*
 * Drives MainActivity's search through the helpers of Screens. One test checks that search is
 * refused with the payment message both signed out and signed in with a mobile that is not in
 * StandIn.paidMobiles. The other signs in with a paid mobile and walks SearchFragment's word and
 * sentence tabs, its paging and its pull-to-refresh. Each test starts from the activity that setUp
 * builds.
 */
package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.TestUser;
import com.example.agahiyab.ui.activity.ActivePartActivity;
import com.example.agahiyab.ui.adapter.SentenceItemRecyclerViewAdapter;
import com.example.agahiyab.ui.adapter.WordItemRecyclerViewAdapter;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class SearchFragmentTest extends Screens {
    @Before
    public void setUp() {
        // main() builds MainActivity, idles the looper 600 ms and stores the activity in the
        // inherited field main, which every helper reads, so it must run before any step of a
        // test.
        main();
    }

    /** Without a token or with an unpaid one, search shows the payment message; commit opens ActivePartActivity. */
    @Test
    public void searchNeedsAPaidToken() throws Exception {
        main.findViewById(R.id.imSearch).performClick();
        assertEquals(main.getString(R.string.paymentNeed_for_search), messageText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCommit).findViewById(R.id.btnLayout).performClick();
        assertEquals(ActivePartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestUser.signIn(main, "09120000601");
        // The old dialog is kept so the wait below ends only when a new dialog appears; reading
        // messageText at once could pass on the dialog from the first half of the test.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.imSearch).performClick();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(main.getString(R.string.paymentNeed_for_search), messageText());
    }

    /** Paid, SearchFragment opens with the typed text on the word tab; sentence tab, search icon, paging, refresh. */
    @Test
    public void paidSearch() throws Exception {
        // The mobile is added to paidMobiles before sign-in, so this test's token counts as paid.
        StandIn.paidMobiles.add("09120000602");
        TestUser.signIn(main, "09120000602");
        ((EditText) main.findViewById(R.id.etSearch)).setText("خانه");
        main.findViewById(R.id.imSearch).performClick();
        // shown() idles 10 ms on each poll, which lets the fragment transaction and the search
        // requests go on.
        StandIn.waitUntil(() -> shown() instanceof SearchFragment);
        View view = shown().getView();
        RecyclerView list = view.findViewById(R.id.rvData);
        EditText search = view.findViewById(R.id.etSearch);
        assertEquals("خانه", search.getText());
        StandIn.waitUntil(() -> list.getAdapter() instanceof WordItemRecyclerViewAdapter && list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.imWord).getVisibility());

        view.findViewById(R.id.rlSentence).performClick();
        // The sentence tab, searched with the same text, shows tvNoting as its empty notice;
        // cleared text then lists six sentences.
        StandIn.waitUntil(() -> view.findViewById(R.id.tvNoting).getVisibility() == View.VISIBLE);
        assertTrue(list.getAdapter() instanceof SentenceItemRecyclerViewAdapter);
        search.setText("");
        view.findViewById(R.id.imSearch).performClick();
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 6);

        view.findViewById(R.id.rlWord).performClick();
        // With no text, the word tab's first page holds ten words; the scrolls ask for one more
        // page, which brings the list to 12, and the pull reloads the first page, back to 10.
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(1, pagesAskedOnScrolls(list));
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        pull(view.findViewById(R.id.swRefresh));
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    private static String messageText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }
}
