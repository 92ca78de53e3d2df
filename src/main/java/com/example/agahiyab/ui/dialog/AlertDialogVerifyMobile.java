/*
 * Shows a dialog that asks for the code sent to a mobile number, sends it to the user API and
 * hands the response back through a callback. init() binds the views, starts a countdown and wires
 * the buttons. The send button checks the input and calls one of two verify endpoints, chosen by
 * byPayment, then passes the result on and dismisses. The resendCode flag is shared between the
 * countdown, which sets it at zero, and the resend link, which clears it, requests a new code and
 * restarts the countdown. Each tick is posted through the context cast to Activity, so the context
 * must be an Activity.
 */
package com.example.agahiyab.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.AppUserApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.model.DataModelVerifyMobileActiveCode;
import com.example.agahiyab.tools.StringHelper;
import com.example.agahiyab.ui.widget.ButtonGray;
import com.example.agahiyab.ui.widget.ButtonPrimary;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AlertDialogVerifyMobile {
    static String Tag= "AlertDialogVerifyMobile";
    Context context;
    GetVerifyModelData getVerifyModelData;
    private AlertDialog dialog;
    //api
    AppUserApi userAuthApi;
    //variable
    String mobile;
    /**
     * True only after a countdown has reached zero; the resend link does nothing while it is
     * false.
     */
    boolean resendCode=false;
    /**
     * Chooses between the payment-status verify endpoint and the plain one.
     */
    boolean byPayment=false;

    /**
     * Countdown state, changed only inside the runnable posted to the UI thread, so the text view
     * and these fields are touched on one thread.
     */
    int min, sec;
    Timer timer;
    private static final int TIMER_DELAY = 0;
    /**
     * With no delay and a one-second period, the first tick runs at once, and each later tick
     * comes one second after the previous one.
     */
    private static final int TIMER_PERIOD = 1000;
    //UI
    EditText etCode;
    TextView tvResendVerifyCode;
    TextView tvTitle;
    ImageView imClose;
    ButtonGray btnBack;
    ButtonPrimary btnSendVerifyCode;

    public AlertDialogVerifyMobile(Context context, String mobile, boolean byPayment, GetVerifyModelData getVerifyModelData)
    {
        this.context=context;
        this.getVerifyModelData=getVerifyModelData;
        userAuthApi=new AppUserApi(context);
        this.mobile=mobile;
        this.byPayment=byPayment;
    }

    /**
     * Receives the verify response; it is called before the dialog is dismissed.
     */
    public interface GetVerifyModelData{
        void GetData(DataModelVerifyMobileActiveCode dataModelVerifyMobileActiveCode);
    }

    public void show() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(context);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout =inflater.inflate(R.layout.fragment_dialog_verifymobile, null);

        init(layout);

        dialogBuilder.setView(layout);

        dialog = dialogBuilder.create();
        dialog.setCancelable(false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_box_background);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void init(View layout)
    {
        etCode=layout.findViewById(R.id.etVerifyCode);
        tvResendVerifyCode=layout.findViewById(R.id.tvResendVerifyCode);
        btnSendVerifyCode=layout.findViewById(R.id.btnSendVerifyCode);
        btnBack=layout.findViewById(R.id.btnBack);
        imClose=layout.findViewById(R.id.imClose);
        tvTitle = layout.findViewById(R.id.tvTitle);
        tvTitle.setText(context.getString(R.string.enter_verifyCode_title));
        // The countdown starts here, when the views are bound, so it is already running when the
        // dialog first appears.
        SetTimer();
        //click listener
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetupVerifyMobileActiveCode();
            }
        });

        tvResendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the flag means taps during a running countdown send nothing.
                if(resendCode)
                {
                    // allow the next resend only after the new countdown ends
                    resendCode=false;
                    SetupSendMobileActiveCode();
                    SetTimer();
                }
            }
        });

    }

    /**
     * Empty trimmed input shows the enter-code toast, and any trimmed length other than 6 shows
     * the invalid-code toast. Example: "12345" gives the invalid-code toast. The length is checked
     * on the text before StringHelper.ConvertFarsiUnicodeToAscii is applied to it for sending.
     */
    void SetupVerifyMobileActiveCode()
    {
        if(!etCode.getText().trim().isEmpty()) {
            if (etCode.getText().trim().length() == 6) {

                // In both branches the dialog closes only from inside the response callback, so it
                // stays open until fetch is called.
                if (byPayment)
                    userAuthApi.VerifyMobileActiveCodeWithPaymentStatus(mobile, StringHelper.ConvertFarsiUnicodeToAscii(etCode.getText().trim()), new IResponse.getResponseData<DataModelVerifyMobileActiveCode>() {
                        @Override
                        public void fetch(DataModelVerifyMobileActiveCode data) {
                            getVerifyModelData.GetData(data);
                            dialog.dismiss();
                        }
                    });
                else
                    userAuthApi.VerifyMobileActiveCode(mobile,StringHelper.ConvertFarsiUnicodeToAscii(etCode.getText().trim()), new IResponse.getResponseData<DataModelVerifyMobileActiveCode>() {
                        @Override
                        public void fetch(DataModelVerifyMobileActiveCode data) {
                            getVerifyModelData.GetData(data);
                            dialog.dismiss();
                        }
                    });
            } else
                Toast.makeText(context, context.getString(R.string.enter_valid_mobile_active_code), Toast.LENGTH_SHORT).show();
        }
        else
            Toast.makeText(context, context.getString(R.string.enter_code), Toast.LENGTH_SHORT).show();

    }

    void SetupSendMobileActiveCode()
    {
        // A blank number sends nothing. The number must not be null, since trim() is called on it
        // first.
        if(!mobile.trim().isEmpty())
            userAuthApi.SendMobileActiveCode(mobile, new IResponse.getResponseData<Boolean>() {
                        @Override
                        public void fetch(Boolean data) {
                            // result is not used
                        }
                    });
    }

    /**
     * Trace: min=1 and sec=59. The first tick shows 01:58. At sec 0 the display reads 01:00, and
     * the rollover then sets min 0 and sec 59, so the next tick shows 00:58. The 118th tick shows
     * 00:00 and finishes the countdown. Each call makes a new Timer and stores it in the field.
     */
    public void SetTimer()
    {
        min = 1;
        sec = 59;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sec--;
                        tvResendVerifyCode.setText(String.format(Locale.ENGLISH, "%02d", min) + ":" + String.format(Locale.ENGLISH, "%02d", sec));

                        // At 00:00 the timer is cancelled, so no further ticks are scheduled,
                        // resend is allowed, and the time text is replaced by the resend label.
                        if (sec == 0 && min == 0) {
                            timer.cancel();
                            resendCode=true;
                            timer.cancel();
                            tvResendVerifyCode.setText(context.getString(R.string.resend_mobile_active_code));
                        }

                        // Borrows a minute when the seconds reach zero. On the final tick this
                        // also runs, after the cancel, leaving min at -1, but no tick follows to
                        // show it.
                        if (sec == 0) {
                            min--;
                            sec = 59;
                        }
                    }
                });
            }
        }, TIMER_DELAY, TIMER_PERIOD);
    }
}
