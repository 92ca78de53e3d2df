package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.TestUser;
import com.example.agahiyab.ui.activity.ActivePartActivity;
import com.example.agahiyab.ui.activity.MainActivity;
import com.example.agahiyab.ui.adapter.SentenceItemRecyclerViewAdapter;
import com.example.agahiyab.ui.adapter.WordItemRecyclerViewAdapter;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Job 10: without a token or with an unpaid one, search shows the payment message; commit opens ActivePartActivity. */
    @Test
    public void searchNeedsAPaidToken() throws Exception {
        activity.findViewById(R.id.imSearch).performClick();
        assertEquals(activity.getString(R.string.paymentNeed_for_search), messageText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCommit).findViewById(R.id.btnLayout).performClick();
        assertEquals(ActivePartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestUser.signIn(activity, "09120000601");
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.imSearch).performClick();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(activity.getString(R.string.paymentNeed_for_search), messageText());
    }

    /** Job 10: paid, SearchFragment opens with the typed text on the word tab; sentence tab, search icon, paging, refresh. */
    @Test
    public void paidSearch() throws Exception {
        StandIn.paidMobiles.add("09120000602");
        TestUser.signIn(activity, "09120000602");
        ((EditText) activity.findViewById(R.id.etSearch)).setText("خانه");
        activity.findViewById(R.id.imSearch).performClick();
        StandIn.waitUntil(() -> shown() instanceof SearchFragment);
        View view = shown().getView();
        RecyclerView list = view.findViewById(R.id.rvData);
        EditText search = view.findViewById(R.id.etSearch);
        assertEquals("خانه", search.getText());
        StandIn.waitUntil(() -> list.getAdapter() instanceof WordItemRecyclerViewAdapter && list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.imWord).getVisibility());

        view.findViewById(R.id.rlSentence).performClick();
        StandIn.waitUntil(() -> view.findViewById(R.id.tvNoting).getVisibility() == View.VISIBLE);
        assertTrue(list.getAdapter() instanceof SentenceItemRecyclerViewAdapter);
        search.setText("");
        view.findViewById(R.id.imSearch).performClick();
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 6);

        view.findViewById(R.id.rlWord).performClick();
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 10_000);
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        Screens.pull(view.findViewById(R.id.swRefresh));
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private static String messageText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }
}
