package com.example.agahiyab.ui.dialog;

/**
 * Identifiers for the buttons a dialog box can offer.
 */
public enum AlertDialogBoxButton {
    NO,//خیر
    YES,//بلی
    OK,//تایید
    SETTING,//پیکربندی
    EXIT,//خروج
    RETRY,//دوباره تلاش کنید
    CANCEL,//کنسل
}
