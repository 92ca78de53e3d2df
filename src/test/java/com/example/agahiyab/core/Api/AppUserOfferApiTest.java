/*
 * Checks through Robolectric that AppUserOfferApi sends the token stored for the signed-in user.
 * It first calls with nobody signed in, then uses TestUser.signIn to switch between two mobiles.
 */
package com.example.agahiyab.core.Api;

import static org.junit.Assert.*;

import android.app.Activity;

import com.example.agahiyab.StandIn;
import com.example.agahiyab.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppUserOfferApiTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    /** The calls send the stored token: refused without one, and each user gets only their own offers. */
    @Test
    public void callsSendTheStoredToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUserOfferApi api = new AppUserOfferApi(activity);
        List<Object> fetched = new ArrayList<>();
        // With no token stored, the call is refused and the only visible result is a toast. The
        // callback must not run, as the final check on fetched shows.
        api.GetUserOffers(1, fetched::add);
        StandIn.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("کاربر شناخته نشد؛ دوباره وارد شوید", ShadowToast.getTextOfLatestToast());

        TestUser.signIn(activity, "09120000102");
        // The offer is added under the first user, and its callback puts true into fetched.
        api.AddUserOffer("پیشنهاد", fetched::add);
        StandIn.waitUntil(() -> fetched.size() == 1);
        // Signing in as a second user replaces the stored token, so the list fetched next must
        // hold none of the first user's offers.
        TestUser.signIn(activity, "09120000103");
        AtomicReference<List<?>> offers = new AtomicReference<>();
        api.GetUserOffers(1, offers::set);
        StandIn.waitUntil(() -> offers.get() != null);
        assertTrue(offers.get().isEmpty());
        // fetched holds exactly one true: the refused call added nothing and the add call answered
        // once.
        assertEquals(List.of(true), fetched);
    }
}
