package com.cybebex.bixin.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Number of digits and Latin letters in s (the characters of phone numbers and chat ids).
     */
    public static int getNumAndChatSize(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                n++;
            }
        }
        return n;
    }

    /**
     * Whether s holds a run of six or more digits/Latin letters in a row.
     */
    public static boolean getNumAndChatContinuous(String s) {
        return Pattern.compile("[0-9a-zA-Z]{6,}").matcher(s).find();
    }

    public static int getLocalVersion(Context context) {
        return CommonUtil.getVersionCode(context);
    }

    /**
     * Colours text up to and including the first ':' with color1, the rest with color2.
     */
    public static CharSequence setDifferentColorText(String text, int color1, int color2) {
        SpannableString span = new SpannableString(text);
        int split = text.indexOf(':') + 1;
        span.setSpan(new ForegroundColorSpan(color1), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color2), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
