package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.TestUser;
import com.example.agahiyab.core.Api.AppUserOfferApi;
import com.example.agahiyab.ui.activity.MainActivity;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppUserOfferFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Job 12: with a token the offer card opens the offers: empty notice, add, status, delete, refresh, pages. */
    @Test
    public void offersOfTheSignedInUser() throws Exception {
        TestUser.signIn(activity, "09120000301");
        activity.findViewById(R.id.llOffer).performClick();
        StandIn.waitUntil(() -> activity.findViewById(R.id.tvNoting) != null);
        View noting = activity.findViewById(R.id.tvNoting);
        RecyclerView list = activity.findViewById(R.id.rvAppUserOffers);
        StandIn.waitUntil(() -> noting.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.fabAddOffer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View send = dialog.findViewById(R.id.btnSend).findViewById(R.id.btnLayout);
        send.performClick();
        assertEquals(activity.getString(R.string.enter_desc_foroffer), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etDesc)).setText("ورزش");
        send.performClick();
        StandIn.waitUntil(() -> !dialog.isShowing() && list.getAdapter().getItemCount() == 1);
        assertEquals("ورزش", text(list, R.id.tvDescription));
        assertTrue(text(list, R.id.tvStatus).contains(activity.getString(R.string.checking)));
        assertEquals(View.GONE, noting.getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imDelete).performClick();
        assertEquals(View.VISIBLE, noting.getVisibility());
        Dialog deleting = ShadowDialog.getLatestDialog();
        StandIn.waitUntil(() -> !deleting.isShowing());

        AppUserOfferApi api = new AppUserOfferApi(activity);
        AtomicInteger added = new AtomicInteger();
        for (int i = 1; i <= 11; i++)
            api.AddUserOffer("پیشنهاد " + i, ok -> added.incrementAndGet());
        StandIn.waitUntil(() -> added.get() == 11);
        Screens.pull(activity.findViewById(R.id.swRefresh));
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 10_000);
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    private static String text(RecyclerView list, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }
}
