/*
 * Shows an app-update prompt in an AppCompat alert dialog and reports the user's choice to a
 * listener supplied by the caller. The constructor only stores the context and listener. show()
 * inflates the layout and hands it to init(), which finds the views and attaches click handlers;
 * show() then builds, styles and displays the dialog. Download reports Download, the close icon
 * and back button both report Close, and each handler then closes the dialog.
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

public class AlertDialogAppUpdate {


    Context context;
    ImageView imClose;
    TextView tvTitle;
    /**
     * Assigned only in show(), after init() has attached the handlers that use it. Clicks can only
     * happen once the dialog is showing, so by then it is set.
     */
    private AlertDialog dialog;
    ButtonGray btnBack;
    ButtonPrimary btnDownload;

    /**
     * Must be non-null, since every button handler calls it directly before closing the dialog.
     */
    GetButtonClickState getButtonClickState;


    public AlertDialogAppUpdate(Context context, GetButtonClickState getButtonClickState) {

        this.context = context;
        this.getButtonClickState = getButtonClickState;

    }

    public void show() {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_dialog_appupdate, null);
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
        // Animation and background are applied before show(), so the first appearance already uses
        // the custom style and drawable.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_box_background);
        // This later call wins over the earlier setCancelable(false), so the back key can cancel
        // the dialog, which runs the cancel listener above.
        dialog.setCancelable(true);

        dialog.show();
    }

    public void init(View view) {

        btnBack = view.findViewById(R.id.btnBack);
        btnDownload = view.findViewById(R.id.btnDownload);
        imClose = view.findViewById(R.id.imClose);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(context.getString(R.string.app_update));

        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getButtonClickState.GetState(ButtonClickState.Close);
                // Unlike the other buttons this uses cancel() rather than dismiss(), so the cancel
                // listener set in show() also runs.
                dialog.cancel();
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getButtonClickState.GetState(ButtonClickState.Download);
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


    }

    //region - Public Event
    public enum ButtonClickState {
        Download, // دانلود
        Close // بستن
    }

    public interface GetButtonClickState {
        void GetState(ButtonClickState state);
    }
    //endregion
}
