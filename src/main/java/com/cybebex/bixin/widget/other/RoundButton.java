/*
 * Centred, clickable text view. If its background from XML or the theme is a plain ColorDrawable,
 * it is swapped for a GradientDrawable of the same colour, whose corner radius is set to half the
 * height on every size change, which gives semicircular ends. Any other background is kept as it
 * is.
 */
package com.cybebex.bixin.widget.other;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button with fully rounded ends: a plain colour background is redrawn as a rounded shape of the
 * same colour.
 */
public class RoundButton extends AppCompatTextView {

    private GradientDrawable shape;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            shape = new GradientDrawable();
            shape.setColor(((ColorDrawable) background).getColor());
            setBackground(shape);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shape != null) {
            // Half the height: a 48px tall button gets a 24px radius.
            shape.setCornerRadius(h / 2f);
        }
    }
}
