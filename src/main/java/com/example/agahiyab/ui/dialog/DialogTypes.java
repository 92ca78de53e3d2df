/*
 * The five kinds of dialog: info, error, confirm, connection error and server error.
 */
package com.example.agahiyab.ui.dialog;

public enum DialogTypes {
    Info,
    Error,
    Confirm,
    ConnectionError,
    ServerError,
}
