/*
 * Hands each constructor's arguments straight to the library's CircleImageView and then calls an
 * empty init, so this view draws exactly as the library view does with the same layout attributes.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view on de.hdodenhof's CircleImageView, with no behaviour of its own.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }
}
