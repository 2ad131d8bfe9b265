package com.cybebex.bixin.widget;

/**
 * Click callback of a popup's confirm button.
 */
public interface PopupClickListener {
    void onClick();
}
