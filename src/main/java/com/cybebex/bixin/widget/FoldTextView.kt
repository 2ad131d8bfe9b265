/*
 * Text view that collapses long text to four lines ending in a clickable expand marker, and
 * toggles between that and the full text with a collapse marker. setOriginalText stores the full
 * text that both states are rebuilt from. The first onDraw repeats the line-count check once a
 * layout exists, since lineCount is 0 before layout. Both states install LinkMovementMethod so
 * that the ClickableSpan on the marker receives taps.
 */
package com.cybebex.bixin.widget

import android.content.Context
import android.graphics.Canvas
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.cybebex.bixin.R

class FoldTextView : AppCompatTextView {

    private val MAX_LINE = 4
    private var originalLine = 0
    /**
     * Full text kept apart from the displayed text, which is rebuilt with markers on every toggle.
     */
    private var originalText: CharSequence = "";
    private var expandStr = "...展开"
    private var closeStr = "  收起"
    /**
     * Cleared after the first draw so that later redraws do not fold the text again.
     */
    private var firstDraw = true

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    public fun setOriginalText(str: CharSequence) {
        originalText = str;
        text = str
        if (lineCount > MAX_LINE) {
            maxLines = MAX_LINE;
            showCloseText()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (firstDraw) {
            originalLine = lineCount;
            firstDraw = false
            if (lineCount > MAX_LINE) {
                maxLines = MAX_LINE;
                showCloseText()
            }
        }
    }

    private fun showCloseText() {
        // Cuts the text at the end of the fourth line, then drops as many characters as the expand
        // marker has, so the marker takes their place. For example, if line four ends at index
        // 120, the first 115 characters are kept and the five-character marker is appended.
        var visiableStr =
            originalText.subSequence(0, layout.getLineEnd(MAX_LINE - 1) - expandStr.length).toString();
        var spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(visiableStr);
        spannableStringBuilder.append(expandStr);
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(tv: View) {
                Log.e("------","fold点击="+System.currentTimeMillis())
                showExpandText();
            }

            override fun updateDrawState(ds: TextPaint) {
                // Overriding without calling super skips ClickableSpan's link color and underline,
                // which leaves the color to the ForegroundColorSpan.
                ds.setLinearText(false);
            }
        };
        val foregroundColorSpan: ForegroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.heliotrope));
        spannableStringBuilder.setSpan(
            clickableSpan, visiableStr.length,
            spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableStringBuilder.setSpan(
            foregroundColorSpan,
            visiableStr.length, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        movementMethod = LinkMovementMethod.getInstance()
        text = spannableStringBuilder;

    }

    private fun showExpandText() {
        // Lifts the four-line cap so that the whole text plus the collapse line can show.
        maxLines = Int.MAX_VALUE
        var spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(originalText)
            .append("\n")
            .append(closeStr);

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(tv: View) {
                Log.e("------","点击了收起")
                showCloseText();
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setLinearText(false);
            }
        };
        val foregroundColorSpan: ForegroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.heliotrope));

        // Only the last two characters, the collapse word itself, are clickable and colored. The
        // leading spaces of closeStr are not.
        spannableStringBuilder.setSpan(
            clickableSpan, spannableStringBuilder.length - 2,
            spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableStringBuilder.setSpan(
            foregroundColorSpan,
            spannableStringBuilder.length - 2, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        movementMethod = LinkMovementMethod.getInstance()
        text = spannableStringBuilder

    }
}
