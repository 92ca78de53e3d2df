/*
 * Edit text whose three constructors apply the app typeface, or the bold one when index 0 of the
 * CustomTextView styleable is true, and set line spacing to 1.2 times the font height. Skipped in
 * a layout preview, where the default font stays.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.ui.helper.UiHelper;

public class SimpleEditText extends AppCompatEditText {

    public SimpleEditText(Context context)
    {
        super(context);

        init(null);
    }

    public SimpleEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs);
    }

    public SimpleEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode())
            return;

        boolean bold = false;

        if (attrs != null) {
            try {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);

                // Same styleable and index as TextView, so one bold attribute works for both
                // widgets.
                bold = typedArray.getBoolean(0, false);

                typedArray.recycle();
            } catch (Exception e) {
                // On failure the attribute is ignored and the regular typeface is used.
                LogHelper.e(e.toString());
            }
        }

        setBoldText(bold);

        // Adds nothing and multiplies by 1.2, so a 20 px line height becomes 24 px.
        setLineSpacing(0, 1.2f);
    }

    public void setBoldText(boolean enable) {
        if (enable)
            setTypeface(UiHelper.getBoldTypeFace(getContext()));
        else
            setTypeface(UiHelper.getTypeFace(getContext()));
    }

}
