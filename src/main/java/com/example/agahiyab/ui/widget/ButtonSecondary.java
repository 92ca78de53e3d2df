/*
 * Secondary-styled ButtonDefault. After the parent constructor has run, init sets the secondary
 * background drawable and a white caption, so any XML background or text colour is overridden.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.example.agahiyab.R;

public class ButtonSecondary extends ButtonDefault {

    public ButtonSecondary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ButtonSecondary(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ButtonSecondary(Context context) {
        super(context);

        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.bg_button_secondary);

        // Uses ContextCompat from API 23, and the deprecated Resources.getColor below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
        else setTextColor(getResources().getColor(R.color.white));
    }
}
