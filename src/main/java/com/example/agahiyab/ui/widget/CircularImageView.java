/*
 * Each constructor passes its arguments to the library's CircleImageView and then runs an empty
 * init. The view therefore behaves just as that library class does, like CircleImageView in this
 * package.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view on de.hdodenhof's CircleImageView, with no behaviour of its own.
 */
public class CircularImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircularImageView(Context context) {
        super(context);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }
}
