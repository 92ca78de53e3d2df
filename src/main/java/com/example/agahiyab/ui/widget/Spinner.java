/*
 * Spinner that mirrors every AppCompatSpinner constructor and calls init with the same arguments,
 * passing 0 or null for any the constructor lacks. init has an empty body, so the view currently
 * behaves exactly like AppCompatSpinner.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class Spinner extends AppCompatSpinner
{
    public Spinner(final Context context)
    {
        super(context);

        init(context, null, 0, 0, null);
    }

    public Spinner(final Context context, final int mode) {
        super(context, mode);

        init(context, null, 0, mode, null);
    }

    public Spinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0, 0, null);
    }

    public Spinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr, 0, null);
    }

    public Spinner(final Context context, final AttributeSet attrs, final int defStyleAttr,
                   final int mode) {
        super(context, attrs, defStyleAttr, mode);

        init(context, attrs, defStyleAttr, mode, null);
    }

    public Spinner(final Context context, final AttributeSet attrs, final int defStyleAttr,
                   final int mode, final Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);

        init(context, attrs, defStyleAttr, mode, popupTheme);
    }

    /**
     * Called from each constructor with mode 0 (and popupTheme null) unless one is given. Because
     * the constructors call it, a subclass override runs before that subclass's own field
     * initializers.
     */
    public void init(final Context context, final AttributeSet attrs, final int defStyleAttr,
                     final int mode, final Resources.Theme popupTheme)
    {

    }


}
