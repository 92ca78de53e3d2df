/*
 * Image view whose three constructors all switch on AppCompat's loading of vector drawables from
 * resources; that setting is static and process-wide, so it also covers views created later.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

public class ImageView extends AppCompatImageView
{
    public ImageView(Context context)
    {
        super(context);

        init();
    }

    public ImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    void init()
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
