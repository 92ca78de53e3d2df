/*
 * Checks the payment return link. MainActivity is the one activity that resolves the browsable
 * link. Opening it with the link reads the payment state from the server, stores it as the payed
 * flag in Repository and shows a message. messageAfter builds a new MainActivity with the link and
 * returns the text of the dialog it opens.
 */
package com.example.agahiyab.ui.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.TestUser;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.ui.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPaymentLinkTest {
    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    /** The link reaches MainActivity; success stores and shows the server's payment state; fail keeps the flag. */
    @Test
    public void paymentReturnLink() throws Exception {
        Intent success = link("my.serolkalam.scheme://pay/status/success");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<ResolveInfo> found = main.getPackageManager().queryIntentActivities(success, 0);
        assertEquals(1, found.size());
        // Exactly one activity resolves the link, and it is MainActivity.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        TestUser.signIn(main, "09120000501");
        // Before the mobile counts as paid, even the success link reports failure and leaves the
        // flag false.
        assertEquals(main.getString(R.string.user_payment_failed), messageAfter(success));
        assertFalse(Repository.getPayed(main));
        StandIn.paidMobiles.add("09120000501");
        // Once the server reports the mobile as paid, the same link shows success and stores true.
        assertEquals(main.getString(R.string.user_payment_successfully), messageAfter(success));
        assertTrue(Repository.getPayed(main));
        // The fail link shows the failure message but does not clear a flag that is already true.
        assertEquals(main.getString(R.string.user_payment_failed), messageAfter(link("my.serolkalam.scheme://pay/status/fail")));
        assertTrue(Repository.getPayed(main));
    }

    private static Intent link(String uri) {
        // BROWSABLE is added so the query matches the link the way a browser would open it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    private static String messageAfter(Intent link) throws Exception {
        // The previous dialog is kept so the wait ends only when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class, link).setup();
        // Each new MainActivity shows its own dialog once the server's answer arrives.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }
}
