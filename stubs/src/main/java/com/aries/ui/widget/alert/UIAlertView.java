// Stand-in for UIWidget's UIAlertView (com.aries.ui.widget.alert.UIAlertView): an AlertDialog with
// a title, a message with its gravity and minimum height, and a negative and a positive button with
// their text colours. Only the members the app calls.
package com.aries.ui.widget.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the title colour, message gravity, minimum height and button colours in fields. The title
 * is recoloured at once as a span; the rest waits for show(), where the message view and buttons
 * are looked up after super.show(). A setting still at -1 or null is not applied.
 */
public class UIAlertView extends AlertDialog {

    private CharSequence title;
    private Integer titleColor;
    private int messageGravity = -1;
    private int minHeight = -1;
    private Integer negativeColor;
    private Integer positiveColor;

    public UIAlertView(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        super.setTitle(colored(title, titleColor));
    }

    public UIAlertView setTitleTextColor(int color) {
        this.titleColor = color;
        super.setTitle(colored(title, titleColor));
        return this;
    }

    /** The message, laid out in its view with the given Gravity. */
    public UIAlertView setMessage(CharSequence message, int gravity) {
        super.setMessage(message);
        this.messageGravity = gravity;
        return this;
    }

    /** The least height of the message area, in px. */
    public UIAlertView setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public UIAlertView setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public UIAlertView setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    public UIAlertView setNegativeButtonTextColor(int color) {
        this.negativeColor = color;
        return this;
    }

    public UIAlertView setPositiveButtonTextColor(int color) {
        this.positiveColor = color;
        return this;
    }

    @Override
    public void show() {
        super.show();
        TextView message = findViewById(android.R.id.message);
        if (message != null) {
            if (messageGravity != -1) message.setGravity(messageGravity);
            if (minHeight != -1) message.setMinHeight(minHeight);
        }
        tint(getButton(BUTTON_NEGATIVE), negativeColor);
        tint(getButton(BUTTON_POSITIVE), positiveColor);
    }

    private static void tint(Button button, Integer color) {
        if (button != null && color != null) {
            button.setTextColor(color);
        }
    }

    private static CharSequence colored(CharSequence text, Integer color) {
        if (text == null || color == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
