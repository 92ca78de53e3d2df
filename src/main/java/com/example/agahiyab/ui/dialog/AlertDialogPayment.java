/*
 * Offers a payment in a dialog, shows a price fetched from the settings API, and reports whether
 * the user chose to pay or to close. The constructor stores the context and listener and creates
 * SettingApi. show() inflates the layout and runs init(), which finds the views, wires the buttons
 * and starts the price request; show() then builds, styles and shows the dialog. When the price
 * arrives, the callback rewrites the body text and the pay button label with the formatted amount.
 * Pay reports Payment, close and back report Close, and each reports before dismissing.
 */
package com.example.agahiyab.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.SettingApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.tools.Utility;
import com.example.agahiyab.ui.widget.ButtonGray;
import com.example.agahiyab.ui.widget.ButtonPrimary;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class AlertDialogPayment {

    //region - Property
    Context context;

    ButtonPrimary btnPayment;
    TextView tvContent, tvTitle;

    ImageView imClose;
    ButtonGray btnBack;
    SettingApi settingApi;
    /**
     * Starts at 0 and is overwritten with the fetched price only when a non-null value comes back.
     */
    long packagePrice = 0;
    private AlertDialog dialog;

    //region - Public Event

    public enum ButtonClickState {
        Payment,
        Close
    }

    public interface GetButtonClickState {
        void GetState(ButtonClickState state);
    }

    /**
     * Must be non-null, since every button handler calls it directly.
     */
    GetButtonClickState getButtonClickState;
//endregion

    //region - Constructor
    public AlertDialogPayment(Context context, GetButtonClickState getButtonClickState) {

        this.context = context;

        this.getButtonClickState = getButtonClickState;
        settingApi = new SettingApi(context);


    }
//endregion

    //region - Public Method
    public void show() {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_dialog_payment, null);
        init(view);
        builder.setView(view);
        dialog = builder.create();

        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                dialogInterface.dismiss();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_box_background);
        // The later call wins, so the back key can cancel the dialog; this runs only the cancel
        // listener, so the caller hears nothing.
        dialog.setCancelable(true);

        dialog.show();
    }
//endregion

    //region - Private Method
    public void init(View view) {

        btnBack = view.findViewById(R.id.btnBack);
        btnPayment = view.findViewById(R.id.btnPayment);
        imClose = view.findViewById(R.id.imClose);
        tvContent = view.findViewById(R.id.tvContent);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(context.getString(R.string.payment));

        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getButtonClickState.GetState(ButtonClickState.Close);

                dialog.dismiss();
            }
        });
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reported whether or not the price has loaded, so the caller cannot assume the
                // dialog showed an amount.
                getButtonClickState.GetState(ButtonClickState.Payment);
                dialog.dismiss();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getButtonClickState.GetState(ButtonClickState.Close);
                dialog.dismiss();
            }
        });


        // Started last, after the views are found, so the callback has tvContent and btnPayment
        // ready to write into.
        SetupPackagePrice();
    }

    private void SetupPackagePrice() {

        settingApi.GetPackagePrice(new IResponse.getResponseData<Long>() {
            @Override
            public void fetch(Long data) {

                // On a null price, the layout's own texts stay as they are and packagePrice keeps
                // its previous value.
                if (data != null) {
                    packagePrice = data;

                    // The body is a fixed text with the amount from Utility.getFormatNumber
                    // inserted in the middle.
                    String content = "\u0645\u0628\u0644\u063a \u0642\u0627\u0628\u0644 \u067e\u0631\u062f\u0627\u062e\u062a \u0634\u0645\u0627 " + Utility.getFormatNumber(data) + " \u0631\u06cc\u0627\u0644 \u0627\u0633\u062a \u0622\u06cc\u0627 \u0627\u062f\u0627\u0645\u0647 \u0645\u06cc \u062f\u0647\u06cc\u062f \u061f";
                    tvContent.setText(content);
                    // The label is the payment string followed by the same formatted amount in
                    // parentheses, so the body and the button show the same figure.
                    btnPayment.setText(context.getString(R.string.payment) + " ( " + Utility.getFormatNumber(data) + " \u0631\u06cc\u0627\u0644  ) ");
                }


            }
        });
    }


//endregion

}
