/*
 * Image view that acts as a checkbox. A boolean field holds the state, and every change redraws
 * the image from it. The view registers itself as its own click listener. Each tap flips the
 * state, redraws, and then notifies the optional listener. setChecked updates state and image
 * without notifying. setError shows an alert image but leaves the state unchanged, and the next
 * state change draws over it.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.example.agahiyab.R;

public class CheckBox extends AppCompatImageView implements View.OnClickListener {

    /**
     * The only source of truth; the drawable shown is derived from it, except after setError.
     */
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public CheckBox(Context context) {
        super(context);

        init(null);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sends no callback to the change listener; only a click does.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        setImageRes(checked);
    }

    private void init(AttributeSet attrs) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckBox);
            // Index 0 of the CheckBox styleable gives the initial state, which defaults to
            // unchecked.
            checked = typedArray.getBoolean(0, false);

            typedArray.recycle();
        }

        // Picks the same drawable as setImageRes, so the image matches the initial state.
        setImageResource(!checked ? R.drawable.ic_check_box_def : R.drawable.ic_check_box_checked);

        setClickable(true);
        setFocusable(true);

        // Toggling depends on this registration; an outside setOnClickListener call would replace
        // it and stop the toggling.
        setOnClickListener(this);
    }

    private void setImageRes(boolean checked) {
        setImageResource(!checked ? R.drawable.ic_check_box_def : R.drawable.ic_check_box_checked);
    }

    @Override
    public void onClick(View view) {
        // State flips first, so the redraw and the listener both see the new value; for example an
        // unchecked box reports true.
        checked = !checked;

        setImageRes(checked);

        if (onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, checked);
    }

    /**
     * Only the image changes. isChecked still returns the old value.
     */
    public void setError() {
        setImageResource(R.drawable.ic_check_box_alert);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View checkBox, boolean isChecked);
    }
}
