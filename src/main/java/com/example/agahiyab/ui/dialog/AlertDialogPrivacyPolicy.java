/*
 * Shows a cancelable dialog with a fixed title and a scrollable body holding the text passed in.
 * show() inflates the layout and hands it to init(), which binds the views, wires the close icon
 * and back button and fills in the text; show() then builds the dialog, styles its window and
 * displays it. The click handlers dismiss through the dialog field, which show() sets only after
 * init() returns, so those handlers work only once show() has run.
 */
package com.example.agahiyab.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.example.agahiyab.R;
import com.example.agahiyab.ui.widget.ButtonGray;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class AlertDialogPrivacyPolicy {
    Context context;
    String message;
    private AlertDialog dialog;
    //UI Component
    ImageView imClose;
    TextView tvTitle,tvPrivacyPolicy;
    ButtonGray btnBack;

    /**
     * The context is used to build the dialog, inflate its layout and look up strings; message
     * goes into the body unchanged.
     */
    public AlertDialogPrivacyPolicy(Context context,String message)
    {
        this.context=context;
        this.message=message;
    }

    public void show() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(context);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout =inflater.inflate(R.layout.fragment_dialog_privacypolicy, null);

        init(layout);

        dialogBuilder.setView(layout);

        dialog = dialogBuilder.create();
        // Of the two setCancelable calls, the later one with true is in effect when the dialog
        // appears, so a back press or an outside touch cancels it and the listener then dismisses
        // it.
        dialog.setCancelable(false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        // Window settings come after create(), because the window belongs to the built dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_box_background);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void init(View layout)
    {
        tvPrivacyPolicy=layout.findViewById(R.id.tvPrivacyPolicy);
        tvTitle=layout.findViewById(R.id.tvTitle);
        imClose=layout.findViewById(R.id.imClose);
        btnBack=layout.findViewById(R.id.btnBack);

        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A ScrollingMovementMethod lets a long message scroll inside the TextView itself, with no
        // surrounding ScrollView needed.
        tvPrivacyPolicy.setMovementMethod(new ScrollingMovementMethod());
        tvTitle.setText(context.getString(R.string.privacyPolicy));
        tvPrivacyPolicy.setText(message);
    }
}
