/*
 * Shows the adapter's list in a PopupWindow placed under the spinner view and reports opening and
 * closing to an OnSpinnerEventsListener. The list layout is inflated once in the constructor and
 * reused by every showPopupWindow call. Each call builds a new window, limits the list to the room
 * left below the spinner and plays the Popup_Animation style. Closing reports
 * onSpinnerClosed(false) at once, then onSpinnerClosed(true) after a timer as long as the style's
 * exit animation.
 */
package com.example.agahiyab.ui.widget.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.ui.utility.Tools;

public class PopUpClass {

    private static final String TAG = "PopUpClass";
    /**
     * Room in pixels below the spinner, worked out on each show and read by the layout listener.
     */
    private int maxHeight = 0;
    /**
     * Exit animation length in milliseconds, read on each show; closing waits this long before it
     * reports the end.
     */
    private long animationDuration = 0;
    private OnSpinnerEventsListener onSpinnerEventsListener;
    private RecyclerView rvList;
    private PopupWindow popUp;
    private ViewGroup popupView;
    private View view;

    public PopUpClass(View view) {
        this.view = view;
        init();
    }

    public void setOnSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        this.onSpinnerEventsListener = onSpinnerEventsListener;
    }

    private void init() {


        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Inflated with no parent, because the PopupWindow becomes its parent.
        popupView = (ViewGroup) inflater.inflate(R.layout.pop_up_layout, null);
        rvList = popupView.findViewById(R.id.rvList);


    }

    public void setAdapter(CustomSpinnerAdapter adapter) {
        rvList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rvList.setAdapter(adapter);
    }

    /**
     * Does nothing before the first show; after that it dismisses through
     * finishAnimationPopupWindow, which reports both close phases.
     */
    public void closePopupWindow() {

        if (popUp != null)
            finishAnimationPopupWindow(true);

    }

    /**
     * Reads windowExitAnimation from the Popup_Animation style and loads that animation only to
     * learn its duration.
     */
    private long getAnimationDuration() {
        final int[] WINDOW_EXIT_ANIM = {
                android.R.attr.windowExitAnimation
        };

        TypedArray animArray = view.getContext().obtainStyledAttributes(R.style.Popup_Animation, WINDOW_EXIT_ANIM);
        final int animExit = animArray.getResourceId(0, 0);
        animArray.recycle();

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animExit);
        return animation.getDuration();
    }

    /**
     * With isDismiss true the window is dismissed before the timer starts; with false the dismiss
     * happens in onFinish.
     */
    private void finishAnimationPopupWindow(final boolean isDismiss) {

        if (isDismiss)
            popUp.dismiss();


        // Not null-checked, so setOnSpinnerEventsListener must be set before the popup closes.
        onSpinnerEventsListener.onSpinnerClosed(false);
        // report the end of closing once the exit animation has run
        new CountDownTimer(animationDuration, 10) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                if (onSpinnerEventsListener != null)
                    onSpinnerEventsListener.onSpinnerClosed(true);

                if (!isDismiss)
                    popUp.dismiss();
            }
        }.start();
    }

    public void showPopupWindow() {


        // The width matches the spinner view. Focusable true, together with setOutsideTouchable,
        // lets the window take touches and close on outside taps.
        popUp = new PopupWindow(popupView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popUp.setOutsideTouchable(true);

        int[] location = new int[2];
        view.getLocationInWindow(location);
        int parentHeight = ((View) view.getParent()).getHeight();
        if (Tools.getScreenHeight() < parentHeight)
            parentHeight = Tools.getScreenHeight();
        maxHeight = parentHeight - (view.getTop() + view.getHeight());
        // space left below the spinner down to the bottom of the screen
        maxHeight = Tools.getScreenHeight() - view.getHeight() - location[1];
        LogHelper.d(TAG, " view maxHeight " + maxHeight);

        // After the first layout, the list is clamped to maxHeight only when it is taller. For
        // example, a 2000 px screen with a 150 px spinner at y 600 gives 1250, so a 1600 px list
        // shrinks to 1250 and scrolls.
        rvList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (maxHeight < rvList.getHeight()) {
                    ViewGroup.LayoutParams params = rvList.getLayoutParams();
                    params.height = maxHeight;
                    rvList.setLayoutParams(params);
                }


            }
        });

        // Any dismissal, an outside tap included, goes through finishAnimationPopupWindow(false),
        // so those closes also report both phases.
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finishAnimationPopupWindow(false);
            }
        });

        // Read before showAtLocation, so the timer of a later close uses this style's exit length.
        animationDuration = getAnimationDuration();
        popUp.setAnimationStyle(R.style.Popup_Animation);
        // Y is the spinner's bottom minus the error line's height, so the list covers the error
        // area and starts right under the panel.
        popUp.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                location[1] + view.getHeight() - view.findViewById(R.id.tvError).getHeight());
        if (onSpinnerEventsListener != null)
            onSpinnerEventsListener.onSpinnerOpened();


        // A touch that reaches the popup's root rather than a list row closes the list.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finishAnimationPopupWindow(false);
                popUp.dismiss();
                return true;
            }
        });

    }

}
