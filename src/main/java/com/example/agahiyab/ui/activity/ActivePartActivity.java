/*
 * Runs the activation screen: a user enters a mobile number to receive a code, confirms it in a
 * verification dialog, and then either goes straight to MainActivity or stays here to pay. Whether
 * the user is already registered is judged only by a non-empty token from Repository. That token
 * hides the registration block when the screen opens and gates the payment button. The
 * verification callback stores paymentIsNeed, which the later message-dialog callback reads to
 * decide whether to leave. Paying opens the payment page through an ACTION_VIEW intent with the
 * token in the URL and closes this screen.
 */
package com.example.agahiyab.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.ActivePartApi;
import com.example.agahiyab.core.Api.AppUserApi;
import com.example.agahiyab.core.Api.SettingApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.model.DataModelVerifyMobileActiveCode;
import com.example.agahiyab.tools.StringHelper;
import com.example.agahiyab.ui.dialog.AlertDialogMessage;
import com.example.agahiyab.ui.dialog.AlertDialogPayment;
import com.example.agahiyab.ui.dialog.AlertDialogPrivacyPolicy;
import com.example.agahiyab.ui.dialog.AlertDialogVerifyMobile;
import com.example.agahiyab.ui.widget.ButtonGray;
import com.example.agahiyab.ui.widget.ButtonPrimary;
import com.example.agahiyab.ui.widget.CheckBox;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class ActivePartActivity extends AppCompatActivity {
    private static final String TAG = "ActivePartActivity";
    ImageView imBack;
    SettingApi settingApi;
    LinearLayout llContent;
    /**
     * Written only when a verification result arrives and read when its message dialog is
     * confirmed; it stays false until a verification returns a non-null model.
     */
    boolean paymentIsNeed = false;
    TextView tvPrivacy;
    CheckBox chPrivacy;

    ActivePartApi activePartApi;
    AppUserApi userAuthApi;
    ButtonPrimary btnPayment;
    ButtonGray btnRegister;
    EditText etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activepart);
        Init();
    }

    /**
     * Creates the three API helpers before wiring listeners, because every listener below calls
     * them; the views come from activity_activepart, so setContentView must already have run.
     */
    private void Init() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        settingApi = new SettingApi(this);
        activePartApi = new ActivePartApi(this);
        userAuthApi = new AppUserApi(this);

        etMobile = (EditText) findViewById(R.id.etMobile);
        btnPayment = (ButtonPrimary) findViewById(R.id.btnPayment);
        btnRegister = (ButtonGray) findViewById(R.id.btnRegister);
        llContent = findViewById(R.id.llContent);
        imBack = (ImageView) findViewById(R.id.imBack);
        tvPrivacy = (TextView) findViewById(R.id.tvPrivacy);
        chPrivacy = (CheckBox) findViewById(R.id.chPrivacy);
        // The privacy text is fetched from the server on every tap rather than cached, and its
        // dialog opens only once the callback delivers it.
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingApi.GetPrivacyContent(new IResponse.getResponseData<String>() {
                    @Override
                    public void fetch(String value) {
                      new AlertDialogPrivacyPolicy(ActivePartActivity.this,value).show();

                    }
                });
            }
        });
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.tvToolbarTitle);
        textView.setText(getString(R.string.payment));

        // Must follow the llContent lookup above, because it may hide that view.
        CheckVerifyStatus();

        // Register button
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, then Farsi digits are turned into ASCII so mobileValidate sees
                // Latin digits. An empty result shows the enter-mobile toast, a malformed one
                // shows the valid-mobile toast, and only a valid number reaches the server.
                String mobile = StringHelper.ConvertFarsiUnicodeToAscii(etMobile.getText().trim());
                if (mobile.isEmpty()) {
                    Toast.makeText(ActivePartActivity.this, getString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
                } else if (!StringHelper.mobileValidate(mobile)) {
                    Toast.makeText(ActivePartActivity.this, getString(R.string.enter_valid_mobile), Toast.LENGTH_SHORT).show();
                } else {
                    userAuthApi.SendMobileActiveCode(mobile, new IResponse.getResponseData<Boolean>() {
                        @Override
                        public void fetch(Boolean value) {
                            // When the code could not be sent (false), no dialog opens and the
                            // user gets no message here.
                            if (value) {
                                new AlertDialogVerifyMobile(
                                        ActivePartActivity.this,
                                        mobile,
                                        true,
                                        new AlertDialogVerifyMobile.GetVerifyModelData() {
                                            @Override
                                            public void GetData(DataModelVerifyMobileActiveCode modelVerifyMobileActiveCode) {
                                                // A null model means there is no verification
                                                // result, so nothing is shown and paymentIsNeed
                                                // keeps its previous value.
                                                if (modelVerifyMobileActiveCode != null) {
                                                    paymentIsNeed = modelVerifyMobileActiveCode.isPaymentIsNeed();
                                                    new AlertDialogMessage(ActivePartActivity.this, modelVerifyMobileActiveCode.getMessage(), new AlertDialogMessage.GetButtonClickState() {
                                                        @Override
                                                        public void GetState(AlertDialogMessage.ButtonClickState state) {
                                                            if (state == AlertDialogMessage.ButtonClickState.Commit) {
                                                                // Only a Commit with no payment needed leaves for
                                                                // MainActivity. If payment is needed, the user stays
                                                                // here to use the payment button, and any other
                                                                // button state does nothing.
                                                                if (!paymentIsNeed) {
                                                                    finish();
                                                                    startActivity(new Intent(ActivePartActivity.this, MainActivity.class));
                                                                }
                                                            }
                                                        }
                                                    }).show();

                                                }
                                            }
                                        }).show();
                            }
                        }
                    });

                }
            }

        });


        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty token marks a verified mobile; if Repository already records a
                // payment, the tap does nothing.
                if (Repository.getToken(ActivePartActivity.this).trim().length() != 0) {
                    if (!Repository.getPayed(ActivePartActivity.this)) {
                        AlertDialogPayment.GetButtonClickState getButtonClickState = new AlertDialogPayment.GetButtonClickState() {
                            @Override
                            public void GetState(AlertDialogPayment.ButtonClickState state) {
                                // Only the Payment choice opens the payment page; any other state
                                // leaves the user on this screen.
                                if (state==AlertDialogPayment.ButtonClickState.Payment){
                                    GotoBankForPayment();
                                }
                            }
                        };
                        new AlertDialogPayment(ActivePartActivity.this, getButtonClickState).show();
                    }
                } else {
                    // Reached only with an empty token, so the toast asks the user to verify the
                    // mobile first.
                    if (Repository.getToken(ActivePartActivity.this).trim().length() == 0) {
                        Toast.makeText(ActivePartActivity.this, getString(R.string.verifyMobile_Needed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the payment URL from the stored token and hands it to an app that handles ACTION_VIEW
     * for it.
     */
    private void GotoBankForPayment() {
        try {
            String url = "https://panel.example/Payment/SetPayment?token=" + Repository.getToken(this);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // finish() runs before startActivity, so this screen is closed and is not returned to
            // from the payment page; if starting the intent throws, the bank-error toast is shown
            // instead.
            finish();
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.bank_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A stored token means the mobile is already verified, so the llContent block is hidden.
     */
    private void CheckVerifyStatus() {
        if (Repository.getToken(this).trim().length() != 0) {
            llContent.setVisibility(View.GONE);
        }
    }
}
