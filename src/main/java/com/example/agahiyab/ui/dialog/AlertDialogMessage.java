/*
 * Shows a message passed in by the caller under a fixed system-alert title and reports whether the
 * user confirmed or closed it. The constructor stores the context, text and listener. show()
 * inflates the layout and lets init() find the views, wire the three buttons and fill the texts;
 * show() then builds, styles and shows the dialog. Commit reports Commit, the close icon and back
 * button report Close, and each handler calls the listener before dismissing.
 */
package com.example.agahiyab.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.example.agahiyab.R;
import com.example.agahiyab.ui.widget.ButtonGray;
import com.example.agahiyab.ui.widget.ButtonPrimary;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class AlertDialogMessage {

    //region - Property
    Context context;
    ButtonPrimary btnCommit;
    TextView tvContent, tvTitle;
    /**
     * Shown verbatim in tvContent; it is read only in init(), so changing it after show() does not
     * update the dialog.
     */
    String message;
    ImageView imClose;
    ButtonGray btnBack;

    /**
     * Assigned in show() after init(), which the click handlers rely on: clicks can only happen
     * once the dialog exists.
     */
    private AlertDialog dialog;


    GetButtonClickState getButtonClickState;


    public AlertDialogMessage(Context context, String message, GetButtonClickState getButtonClickState) {

        this.context = context;
        this.message = message;
        this.getButtonClickState = getButtonClickState;

    }

    public void show() {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_dialog_message, null);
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
        // The later call wins, so the back key can cancel the dialog; that path runs only the
        // cancel listener, so the caller receives no Close.
        dialog.setCancelable(true);

        dialog.show();
    }

    public void init(View view) {

        btnCommit = view.findViewById(R.id.btnCommit);
        tvContent = view.findViewById(R.id.tvContent);
        tvTitle = view.findViewById(R.id.tvTitle);
        imClose = view.findViewById(R.id.imClose);
        btnBack = view.findViewById(R.id.btnBack);


        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getButtonClickState.GetState(ButtonClickState.Close);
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
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getButtonClickState.GetState(ButtonClickState.Commit);
                dialog.dismiss();
            }
        });

        // The texts are set after the handlers but before the builder receives the view, so the
        // dialog already shows them when it first appears.
        tvTitle.setText(context.getString(R.string.system_alert));
        tvContent.setText(message);
    }

//endregion

    //region - Public Event
    public enum ButtonClickState {
        Commit,
        Close
    }

    public interface GetButtonClickState {
        void GetState(ButtonClickState state);
    }
    //endregion
}
