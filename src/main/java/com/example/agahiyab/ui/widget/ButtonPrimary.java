/*
 * Primary-styled ButtonDefault. Once the parent constructor finishes, init applies the primary
 * background and white caption, overriding XML values for both, and also asks for centred text
 * alignment.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.example.agahiyab.R;

public class ButtonPrimary extends ButtonDefault {

    public ButtonPrimary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ButtonPrimary(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ButtonPrimary(Context context) {
        super(context);

        init();
    }

    private void init() {
        // Repeats the process-wide vector-drawable switch already set by the parent.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setBackgroundResource(R.drawable.bg_button_primary);
        // Sets alignment on the outer layout, not on the caption view.
        setTextAlignment(TEXT_ALIGNMENT_CENTER);

        // API 23 and later read the colour through ContextCompat; older versions use
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
        else setTextColor(getResources().getColor(R.color.white));
    }
}
