/*
 * Tests the sign-in dialogs reached from MainActivity: mobile entry, code verification, the
 * verification countdown and resend, and what a correct code stores in Repository. setUp builds
 * MainActivity and idles one second of main-looper time before the tests click. server.codeFor
 * gives the code issued for a number and is null until one has been sent. tearDown cancels the
 * timer of a verification dialog the test built itself, since that countdown runs in real time.
 */
package com.example.agahiyab.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.ui.activity.MainActivity;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogsTest {
    private StandInServer server;
    private MainActivity activity;
    /**
     * Set only by countdownThenResend, which builds the dialog directly and so must cancel its
     * timer.
     */
    private AlertDialogVerifyMobile verifyDialog;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        // Null after signInFromTheOfferCard, which never fills this field.
        if (verifyDialog != null)
            verifyDialog.timer.cancel();
    }

    /** Offer card without a token: mobile checks, code sent, code checks, wrong and right code. */
    @Test
    public void signInFromTheOfferCard() throws Exception {
        activity.findViewById(R.id.llOffer).performClick();
        Dialog authConfirm = ShadowDialog.getLatestDialog();
        // Confirming with an empty field gives enter_mobile; a seven-digit number then gives
        // enter_valid_mobile.
        click(authConfirm, R.id.btnAuthConfirm);
        assertEquals(activity.getString(R.string.enter_mobile), ShadowToast.getTextOfLatestToast());
        type(authConfirm, R.id.etMobile, "0912345");
        click(authConfirm, R.id.btnAuthConfirm);
        assertEquals(activity.getString(R.string.enter_valid_mobile), ShadowToast.getTextOfLatestToast());

        // Persian digits with spaces around them must be accepted: the code is then looked up
        // under the trimmed, Latin-digit form 09120000201.
        type(authConfirm, R.id.etMobile, " ۰۹۱۲۰۰۰۰۲۰۱ ");
        click(authConfirm, R.id.btnAuthConfirm);
        StandIn.waitUntil(() -> !authConfirm.isShowing());
        String code = server.codeFor("09120000201");
        assertNotNull(code);
        Dialog verify = ShadowDialog.getLatestDialog();

        // An empty code gives enter_code and a five-digit code gives
        // enter_valid_mobile_active_code.
        click(verify, R.id.btnSendVerifyCode);
        assertEquals(activity.getString(R.string.enter_code), ShadowToast.getTextOfLatestToast());
        type(verify, R.id.etVerifyCode, "12345");
        click(verify, R.id.btnSendVerifyCode);
        assertEquals(activity.getString(R.string.enter_valid_mobile_active_code), ShadowToast.getTextOfLatestToast());

        // A six-digit code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(verify, R.id.etVerifyCode, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.btnSendVerifyCode);
        StandIn.waitUntil(() -> "کد وارد شده صحیح نیست".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code stores no token and leaves the dialog open for another try.
        assertEquals("", Repository.getToken(activity));
        assertTrue(verify.isShowing());

        // The real code closes the dialog and stores both a token and the normalized mobile.
        type(verify, R.id.etVerifyCode, code);
        click(verify, R.id.btnSendVerifyCode);
        StandIn.waitUntil(() -> !verify.isShowing());
        assertFalse(Repository.getToken(activity).isEmpty());
        assertEquals("09120000201", Repository.getMobile(activity));
    }

    /** The countdown runs from 01:59 in real time; once it has ended, a tap resends the code. */
    @Test
    public void countdownThenResend() throws Exception {
        String mobile = "09120000202";
        // Built directly with false and a callback that does nothing, so the offer card and the
        // mobile dialog are skipped.
        verifyDialog = new AlertDialogVerifyMobile(activity, mobile, false, data -> { });
        verifyDialog.show();
        Dialog verify = ShadowDialog.getLatestDialog();
        TextView label = verify.findViewById(R.id.tvResendVerifyCode);
        // The countdown starts at 01:59. Seeing the text change proves it ticks, and it still
        // reads 01:5x afterwards.
        StandIn.waitUntil(() -> label.getText().toString().startsWith("01:5"));
        String first = label.getText().toString();
        StandIn.waitUntil(() -> !label.getText().toString().equals(first));
        assertTrue(label.getText().toString().startsWith("01:5"));

        // While the countdown runs, a tap opens no new dialog.
        label.performClick();
        assertEquals(verify, ShadowDialog.getLatestDialog());
        // Cancelling the timer and setting resendCode by hand puts the dialog in its
        // ended-countdown state without waiting out two minutes.
        verifyDialog.timer.cancel();
        verifyDialog.resendCode = true;
        label.performClick();
        // After the tap a code exists for this number and resendCode has been cleared.
        StandIn.waitUntil(() -> server.codeFor(mobile) != null);
        assertFalse(verifyDialog.resendCode);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * As elsewhere, the clickable part of the app's buttons is the inner btnLayout.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).findViewById(R.id.btnLayout).performClick();
    }
}
