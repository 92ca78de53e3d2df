/*
 * Text view whose three constructors apply the app typeface, or the bold one when index 0 of the
 * CustomTextView styleable is true, then set 1.2 line spacing. setBoldText lets code switch the
 * weight later.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.ui.helper.UiHelper;

public class TextView extends AppCompatTextView
{
    public TextView(Context context)
    {
        super(context);

        init(null);
    }

    public TextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        // In a layout preview the font and spacing are left at their defaults.
        if (isInEditMode())
        {
            return;
        }

        boolean bold = false;

        if (attrs != null)
        {
            try
            {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);

                bold = typedArray.getBoolean(0,false);

                typedArray.recycle();
            }
            catch (Exception e)
            {
                // A read failure is only logged, and bold stays false.
                LogHelper.e(e.toString());
            }
        }

        setBoldText(bold);

        // A multiplier of 1.2 with nothing added turns a 20 px line height into 24 px.
        setLineSpacing(0, 1.2f);
    }

    public void setBoldText(boolean enable)
    {
        if (enable)
            setTypeface(UiHelper.getBoldTypeFace(getContext()));
        else
            setTypeface(UiHelper.getTypeFace(getContext()));
    }
}
