/*
 * Red-styled variant of ButtonDefault. Each constructor first lets the parent inflate and apply
 * XML attributes, then calls init. As a result, the danger background and white caption always
 * replace any background or text colour given in XML.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.example.agahiyab.R;

public class ButtonDanger extends ButtonDefault {

    public ButtonDanger(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ButtonDanger(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ButtonDanger(Context context) {
        super(context);

        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.bg_button_danger);

        // From API 23 the colour is read through ContextCompat. Older versions fall back to the
        // deprecated Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
        else setTextColor(getResources().getColor(R.color.white));
    }
}
