package com.example.agahiyab.ui.helper;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's regular and bold typefaces. No font file ships with the app, so these are the
 * platform's.
 */
public class UiHelper {

    public static Typeface getTypeFace(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getBoldTypeFace(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
