/*
 * Formats prices: priceFormat gives two decimals and changTextSize shrinks the part from the
 * decimal point onward.
 */
package com.cybebex.bixin.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.util.Locale;

public class TextUtil {

    /**
     * A price whose decimals (from the '.') are drawn smaller.
     */
    public static CharSequence changTextSize(String price) {
        SpannableString span = new SpannableString(price);
        int dot = price.indexOf('.');
        if (dot >= 0) {
            // For "12.50" the dot is at index 2, so ".50" is drawn at 70% size; a string without a
            // dot comes back unstyled.
            span.setSpan(new RelativeSizeSpan(0.7f), dot, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static String priceFormat(double price) {
        // Locale.CHINA keeps '.' as the decimal separator, which is what changTextSize searches
        // for; 3.456 gives "3.46".
        return String.format(Locale.CHINA, "%.2f", price);
    }
}
