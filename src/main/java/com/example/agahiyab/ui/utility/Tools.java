package com.example.agahiyab.ui.utility;

import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;

/**
 * Screen helpers shared by the activities and widgets.
 */
public class Tools {

    /**
     * Replaces whatever frameContainer of the activity shows with the given fragment. Server
     * answers call this too, and one may arrive after the activity has saved its state.
     */
    public static void setFragment(AppCompatActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameContainer, fragment)
                .commitAllowingStateLoss();
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
