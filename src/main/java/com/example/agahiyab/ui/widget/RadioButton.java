/*
 * Image-based toggle drawn as a radio button. Each constructor calls init, which takes the
 * starting state from index 0 of the RadioButton styleable, draws the matching drawable and makes
 * the view handle its own clicks. A click flips checked, redraws and notifies the listener, while
 * setChecked only redraws. A click on a checked button unchecks it, and nothing here keeps only
 * one button of a group checked.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.example.agahiyab.R;

public class RadioButton extends AppCompatImageView implements View.OnClickListener
{
    public  interface OnCheckedChangeListener
    {
        void onCheckedChanged(View view, boolean b);
    }

    private boolean checked = false;

    private String text = "";

    /**
     * Called only from onClick. While null, clicks still toggle the state.
     */
    CheckBox.OnCheckedChangeListener onCheckedChangeListener;

    public RadioButton(Context context)
    {
        super(context);
        init(null);
    }

    public RadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public boolean isChecked()
    {
        return checked;
    }

    /**
     * Changes state and image without calling the listener, so code can set the state without a
     * callback firing.
     */
    public void setChecked(boolean checked)
    {
        this.checked = checked;

        setImageRes(checked);
    }

    private void init(AttributeSet attrs)
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        if (attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RadioButton);

            checked = typedArray.getBoolean(0, false);

            typedArray.recycle();
        }

        setImageResource(checked ? R.drawable.ic_radio_button_checked : R.drawable.ic_radio_button_def);

        setClickable(true);
        setFocusable(true);
        // The view is its own click listener. Calling setOnClickListener from outside replaces it,
        // and clicks then stop toggling.
        setOnClickListener(this);
    }

    private void setImageRes(boolean checked)
    {
        setImageResource(checked ? R.drawable.ic_radio_button_checked : R.drawable.ic_radio_button_def);
    }

    @Override
    public void onClick(View view)
    {
        checked = !checked;

        setImageRes(checked);

        // Receives this view and the new state, already applied to checked and to the image.
        if (onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(CheckBox.OnCheckedChangeListener onCheckedChangeListener)
    {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }


}
