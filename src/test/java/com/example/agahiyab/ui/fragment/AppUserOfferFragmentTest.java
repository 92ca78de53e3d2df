/*
 * Checks the offers page a signed-in user reaches from the offer card: the empty notice, adding an
 * offer through a dialog, deleting it, and paging through eleven offers added with
 * AppUserOfferApi. setUp calls main() so the main field holds the activity the test clicks
 * through, and the helpers row, text, pull and pagesAskedOnScrolls come from the Screens base.
 */
package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.TestUser;
import com.example.agahiyab.core.Api.AppUserOfferApi;
import com.example.agahiyab.ui.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

public class AppUserOfferFragmentTest extends Screens {
    @Before
    public void setUp() {
        main();
    }

    /** With a token the offer card opens the offers: empty notice, add, status, delete, refresh, pages. */
    @Test
    public void offersOfTheSignedInUser() throws Exception {
        // Signing in first makes the offer card open the offers page rather than the sign-in
        // dialogs.
        TestUser.signIn(main, "09120000301");
        main.findViewById(R.id.llOffer).performClick();
        // The page arrives asynchronously, so tvNoting is waited for before its view is kept.
        StandIn.waitUntil(() -> main.findViewById(R.id.tvNoting) != null);
        View noting = main.findViewById(R.id.tvNoting);
        RecyclerView list = main.findViewById(R.id.rvAppUserOffers);
        StandIn.waitUntil(() -> noting.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.fabAddOffer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View send = dialog.findViewById(R.id.btnSend).findViewById(R.id.btnLayout);
        // Sending with an empty description only toasts enter_desc_foroffer.
        send.performClick();
        assertEquals(main.getString(R.string.enter_desc_foroffer), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etDesc)).setText("ورزش");
        send.performClick();
        StandIn.waitUntil(() -> !dialog.isShowing() && list.getAdapter().getItemCount() == 1);
        assertEquals("ورزش", text(row(list, 0), R.id.tvDescription));
        assertTrue(text(row(list, 0), R.id.tvStatus).contains(main.getString(R.string.checking)));
        assertEquals(View.GONE, noting.getVisibility());

        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imDelete);
        // Tapped twice in a row. The list empties and the notice is back before the deleting
        // dialog has closed.
        delete.performClick();
        delete.performClick();
        assertEquals(View.VISIBLE, noting.getVisibility());
        Dialog deleting = ShadowDialog.getLatestDialog();
        StandIn.waitUntil(() -> !deleting.isShowing());

        AppUserOfferApi api = new AppUserOfferApi(main);
        AtomicInteger added = new AtomicInteger();
        // Eleven offers, one more than the page of ten seen below, so the second page holds
        // exactly one.
        for (int i = 1; i <= 11; i++)
            api.AddUserOffer("پیشنهاد " + i, ok -> added.incrementAndGet());
        StandIn.waitUntil(() -> added.get() == 11);
        pull();
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the end must ask for exactly one more page, which brings the count to 11.
        assertEquals(1, pagesAskedOnScrolls(list));
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }
}
