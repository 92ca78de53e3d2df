/*
 * Drives ActivePartActivity through the mobile form and its checks, the verification code dialog,
 * the message shown after verifying, and the payment dialog. The helpers share the activity and
 * server fields. verify fills the form, enters the code the server holds for that mobile and
 * returns the resulting message. inDialog finds a view only in the latest dialog while it is
 * showing. click presses the inner btnLayout of the custom button views. StandIn.paidMobiles
 * decides whether the server treats a mobile as paid.
 */
package com.example.agahiyab.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.TestUser;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.ui.widget.ButtonDefault;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivePartActivityTest {
    private StandInServer server;
    private ActivePartActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        activity = Robolectric.buildActivity(ActivePartActivity.class).setup().get();
    }

    /** Title, privacy text, mobile checks, verify with payment status, message (commit stays while unpaid), part hidden. */
    @Test
    public void registerMobile() throws Exception {
        assertEquals(activity.getString(R.string.payment), ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        activity.findViewById(R.id.tvPrivacy).performClick();
        // The privacy text appears in a dialog after the click, so the test waits for it.
        StandIn.waitUntil(() -> inDialog(R.id.tvPrivacyPolicy) != null);
        assertTrue(((TextView) inDialog(R.id.tvPrivacyPolicy)).getText().toString().startsWith("ما شماره‌ی موبایل شما"));

        click(activity.findViewById(R.id.btnRegister));
        // An empty mobile is refused with a toast before any request is made.
        assertEquals(activity.getString(R.string.enter_mobile), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etMobile)).setText("9123");
        // Four digits fail the mobile check and get a different message.
        click(activity.findViewById(R.id.btnRegister));
        assertEquals(activity.getString(R.string.enter_valid_mobile), ShadowToast.getTextOfLatestToast());

        // For an unpaid mobile, the message ends by asking for the package to be paid for.
        assertTrue(verify("09120000401").endsWith("باید هزینه‌ی بسته را پرداخت کنید."));
        // Verifying stores both a token and the mobile in Repository.
        assertFalse(Repository.getToken(activity).isEmpty());
        assertEquals("09120000401", Repository.getMobile(activity));
        // Commit on the unpaid message leaves the activity open and starts nothing.
        click(inDialog(R.id.btnCommit));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ActivePartActivity again = Robolectric.buildActivity(ActivePartActivity.class).setup().get();
        // A fresh activity finds the stored data and hides the form part.
        assertEquals(View.GONE, again.findViewById(R.id.llContent).getVisibility());
    }

    /** For a user who has paid, commit opens MainActivity. */
    @Test
    public void commitOpensMainWhenNoPaymentIsNeeded() throws Exception {
        // Added before verifying so the server reports this mobile as paid.
        StandIn.paidMobiles.add("09120000402");
        assertTrue(verify("09120000402").endsWith("حساب کاربری شما فعال است."));
        click(inDialog(R.id.btnCommit));
        // Here commit finishes the activity and starts MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Payment needs a token; the dialog shows the server's price; its button opens the bank page. */
    @Test
    public void paymentOpensTheBankPage() throws Exception {
        // Without a stored token, the payment button only shows a toast.
        click(activity.findViewById(R.id.btnPayment));
        assertEquals(activity.getString(R.string.verifyMobile_Needed), ShadowToast.getTextOfLatestToast());

        String token = TestUser.signIn(activity, "09120000403");
        click(activity.findViewById(R.id.btnPayment));
        // The price comes from the server, so the test waits until the dialog text holds it,
        // grouped by thousands.
        StandIn.waitUntil(() -> inDialog(R.id.tvContent) != null
                && ((TextView) inDialog(R.id.tvContent)).getText().toString().contains("500,000"));
        assertTrue(((ButtonDefault) inDialog(R.id.btnPayment)).getText().contains("500,000"));
        click(inDialog(R.id.btnPayment));
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        // The bank page address carries the stored token as its query parameter.
        assertEquals("https://panel.example/Payment/SetPayment?token=" + token, bank.getDataString());
    }

    /** Registers the mobile, enters the code sent and returns the message shown. */
    private String verify(String mobile) throws Exception {
        ((EditText) activity.findViewById(R.id.etMobile)).setText(mobile);
        click(activity.findViewById(R.id.btnRegister));
        StandIn.waitUntil(() -> inDialog(R.id.etVerifyCode) != null);
        ((EditText) inDialog(R.id.etVerifyCode)).setText(server.codeFor(mobile));
        click(inDialog(R.id.btnSendVerifyCode));
        // The commit button appears only in the result dialog, so its presence marks the end of
        // verifying.
        StandIn.waitUntil(() -> inDialog(R.id.btnCommit) != null);
        return ((TextView) inDialog(R.id.tvContent)).getText().toString();
    }

    private static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one was dismissed; the waits treat that
        // as not yet.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    private static void click(View button) {
        // Presses the child with id btnLayout rather than the outer view passed in.
        button.findViewById(R.id.btnLayout).performClick();
    }
}
