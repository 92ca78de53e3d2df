/*
 * Collects a free-text suggestion in a dialog and submits it through AppUserOfferApi. show()
 * inflates the layout and calls init(), which finds the views, creates the API object and wires
 * the buttons; show() then builds, styles and shows the dialog. The close icon and back button
 * only dismiss and do not tell the listener. Send trims the text and rejects an empty entry with a
 * toast; otherwise it posts the text and forwards the server's boolean result to the listener.
 */
package com.example.agahiyab.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.AppUserOfferApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.ui.widget.ButtonGray;
import com.example.agahiyab.ui.widget.ButtonPrimary;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class AlertDialogAppUserOffer {


    Context context;
    ImageView imClose;
    TextView tvTitle;
    AlertDialog dialog;
    ButtonGray btnBack;
    ButtonPrimary btnSend;
    EditText etDesc;
    /**
     * Created fresh in init(), so each show() call works with its own API instance.
     */
    AppUserOfferApi appUserOfferApi;

    /**
     * Told only about send results, always with an empty code string and the success flag from the
     * API.
     */
    GetDialogState getDialogState;


    public AlertDialogAppUserOffer(Context context, AlertDialogAppUserOffer.GetDialogState getDialogState) {

        this.context = context;
        this.getDialogState = getDialogState;
    }

    public void show() {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_dialog_appuseroffer, null);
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
        // The later call wins, leaving the dialog cancelable with the back key; cancelling runs
        // the listener above and not getDialogState.
        dialog.setCancelable(true);

        dialog.show();
    }


    public void init(View view) {

        appUserOfferApi = new AppUserOfferApi(context);
        etDesc = view.findViewById(R.id.etDesc);
        btnBack = view.findViewById(R.id.btnBack);
        btnSend = view.findViewById(R.id.btnSend);
        imClose = view.findViewById(R.id.imClose);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(context.getString(R.string.app_user_offer));

        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming first means input of only spaces counts as empty: "   " becomes "" and
                // takes the toast branch instead of being sent.
                String etData = etDesc.getText().trim();

                if (etData.isEmpty()) {

                    Toast.makeText(context, context.getString(R.string.enter_desc_foroffer), Toast.LENGTH_SHORT).show();
                }
                else {
                    appUserOfferApi.AddUserOffer(etData, new IResponse.getResponseData<Boolean>() {
                        @Override
                        public void fetch(Boolean data) {

                            // The dialog closes on both true and false replies, so a failed send
                            // is reported through isSuccess rather than by keeping the dialog open
                            // for another try.
                            getDialogState.GetState("",data);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


    }

    //region - Public Event
    public interface GetDialogState {
        void GetState(String code,boolean isSuccess);
    }
    //endregion
}
