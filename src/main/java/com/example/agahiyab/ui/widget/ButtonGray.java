/*
 * Grey variant of ButtonDefault. After the parent constructor has inflated and applied XML
 * attributes, init replaces the background with the grey drawable and sets the caption to white,
 * overriding any XML background or text colour.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.example.agahiyab.R;

public class ButtonGray extends ButtonDefault {

    public ButtonGray(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ButtonGray(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ButtonGray(Context context) {
        super(context);

        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.bg_button_gray);

        // ContextCompat is used from API 23. Earlier versions use the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
        else setTextColor(getResources().getColor(R.color.white));
    }
}
