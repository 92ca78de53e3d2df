/*
 * Callback that receives an AlertDialogBoxButton value when a dialog button is clicked.
 */
package com.example.agahiyab.ui.dialog;

public interface DialogResult {
    void onBtnClick(AlertDialogBoxButton result);
}
