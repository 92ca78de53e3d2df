/*
 * Asks for a mobile number in a dialog, has the server send an activation code to it, and hands
 * the number back to the caller once that succeeds. The constructor stores the listener and
 * creates the user API. show() inflates the layout and lets init() find the views, create the
 * settings API and wire the clicks, then builds and shows the dialog. The privacy link loads the
 * policy text and opens it in its own dialog. Close and back report Close with an empty number,
 * and the confirm button runs SetupSendMobileActiveCode().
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
import com.example.agahiyab.core.Api.AppUserApi;
import com.example.agahiyab.core.Api.SettingApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.tools.StringHelper;
import com.example.agahiyab.ui.widget.ButtonGray;
import com.example.agahiyab.ui.widget.ButtonPrimary;
import com.example.agahiyab.ui.widget.CheckBox;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class AlertDialogAuthConfirm {


    Context context;
    ImageView imClose;
    TextView tvTitle, tvPrivacy;
    private AlertDialog dialog;
    ButtonGray btnBack;
    ButtonPrimary btnAuthConfirm;
    SettingApi settingApi;
    EditText etMobile;
    CheckBox chPrivacy;

    /**
     * Receives Commit with the checked number, or Close with an empty string; it must be non-null,
     * since every handler calls it directly.
     */
    GetButtonClickState getButtonClickState;
    AppUserApi userAuthApi;


    public AlertDialogAuthConfirm(Context context, AlertDialogAuthConfirm.GetButtonClickState getButtonClickState) {

        this.context = context;
        this.getButtonClickState = getButtonClickState;
        userAuthApi = new AppUserApi(context);

    }

    public void show() {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_dialog_authconfirm, null);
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
        // The later call wins, so the back key can cancel the dialog; that runs only the cancel
        // listener, so the caller gets no Close for it.
        dialog.setCancelable(true);

        dialog.show();
    }

    public void init(View view) {

        tvTitle = view.findViewById(R.id.tvTitle);
        imClose = view.findViewById(R.id.imClose);
        btnBack = view.findViewById(R.id.btnBack);
        etMobile = view.findViewById(R.id.etMobile);
        btnAuthConfirm = view.findViewById(R.id.btnAuthConfirm);
        tvPrivacy = view.findViewById(R.id.tvPrivacy);
        chPrivacy = view.findViewById(R.id.chPrivacy);

        tvTitle.setText(context.getString(R.string.authConfirm));
        settingApi = new SettingApi(context);

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap issues a new request, and the policy dialog opens only when the
                // callback delivers the text; it opens on top of this dialog, which stays open.
                settingApi.GetPrivacyContent(new IResponse.getResponseData<String>() {
                    @Override
                    public void fetch(String data) {
                        new AlertDialogPrivacyPolicy(context, data).show();

                    }
                });
            }
        });

        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getButtonClickState.GetState(ButtonClickState.Close, "");
                dialog.dismiss();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getButtonClickState.GetState(ButtonClickState.Close, "");
                dialog.dismiss();
            }
        });
        btnAuthConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetupSendMobileActiveCode();

            }
        });
    }

    /**
     * Makes no network call until both the empty check and the format check pass, so a rejected
     * number never reaches SendMobileActiveCode.
     */
    void SetupSendMobileActiveCode() {

        // Farsi digits are converted to ASCII before validation, so a number typed with Persian
        // digits passes mobileValidate, and this checked number is the one sent and passed on.
        String etMobileData = StringHelper.ConvertFarsiUnicodeToAscii(etMobile.getText().trim());
        // The checks run in order and the first one that fails picks the toast. "   " trims to
        // empty and shows enter_mobile, while a non-empty number that fails mobileValidate shows
        // enter_valid_mobile instead.
        if (etMobileData.isEmpty())
            Toast.makeText(context, context.getString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
        else if (!StringHelper.mobileValidate(etMobileData))
            Toast.makeText(context, context.getString(R.string.enter_valid_mobile), Toast.LENGTH_SHORT).show();
        else if (!etMobile.getText().trim().isEmpty())
            userAuthApi.SendMobileActiveCode(etMobileData, new IResponse.getResponseData<Boolean>() {
                @Override
                public void fetch(Boolean data) {

                    // Only a true reply reports Commit and closes the dialog. On false the dialog
                    // stays open with the typed number, so the user can correct it and tap confirm
                    // again.
                    if (data) {
                        getButtonClickState.GetState(ButtonClickState.Commit, etMobileData);
                        dialog.dismiss();
                    }

                }
            });
        else
            Toast.makeText(context, context.getString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
    }

    //region - Public Event
    public enum ButtonClickState {
        Commit,
        Close
    }

    public interface GetButtonClickState {
        void GetState(ButtonClickState state, String mobile);
    }
    //endregion
}
