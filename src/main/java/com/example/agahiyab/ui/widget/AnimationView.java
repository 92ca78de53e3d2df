/*
 * Lottie animation view whose three constructors pass straight to the parent and then call init,
 * which has an empty body, so it behaves exactly like the parent view.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationView extends LottieAnimationView {

    public AnimationView(Context context) {
        super(context);
        init();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }
}
