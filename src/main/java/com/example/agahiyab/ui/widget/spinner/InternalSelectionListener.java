/*
 * Lets the adapter report a chosen item to its spinner, with a notify flag.
 */
package com.example.agahiyab.ui.widget.spinner;

public interface InternalSelectionListener {
    void onClickItem(CustomItem customItem, int position, boolean isCall);
}
