/*
 * Receives a spinner's newly chosen item and its position.
 */
package com.example.agahiyab.ui.widget.spinner;

public interface SelectionListener {
    void onClickItem(CustomItem customItem, int position);
}
