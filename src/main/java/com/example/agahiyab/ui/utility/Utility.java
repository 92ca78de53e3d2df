package com.example.agahiyab.ui.utility;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.agahiyab.R;

/**
 * Text and list helpers of the screens.
 */
public class Utility {

    /**
     * Strips the Arabic diacritics (اعراب: tanwin, harakat, shadda, sukun, superscript alef and
     * the like), so that a clean title can be searched. "كِتَابٌ" becomes "كتاب".
     */
    public static String RemoveArabsLetters(String text) {
        if (text == null)
            return null;
        return text.replaceAll("[\\u064B-\\u065F\\u0670]", "");
    }

    /**
     * Slides in an item that is shown for the first time, that is one below the last animated
     * position, and returns the new last animated position.
     */
    public static int setAnimation(Context context, View view, int position, int lastPosition) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
            view.startAnimation(animation);
            return position;
        }
        return lastPosition;
    }
}
