package com.cybebex.bixin.utils;

import android.widget.EditText;

public class KeybordUtil {

    /**
     * Puts the cursor at the end of the text.
     */
    public static void setEditTextCursorLocation(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
