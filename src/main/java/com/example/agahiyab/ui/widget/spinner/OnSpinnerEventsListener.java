/*
 * Receives the list's opening and the two phases of its closing.
 */
package com.example.agahiyab.ui.widget.spinner;

public interface OnSpinnerEventsListener {
        void onSpinnerOpened();
        void onSpinnerClosed(boolean animationPhase);
    }
