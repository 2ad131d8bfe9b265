/*
 * Shows a random four-character code. newCode picks each character uniformly from the alphabet,
 * and refresh replaces the code and redraws. Each onDraw paints a light background, four random
 * lines, then the characters centred in equal cells, each in a random darker colour. The lines and
 * colours change on every redraw, while the code stays the same until refresh.
 */
package com.cybebex.bixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture check code: draws four random letters and digits over a few noise lines; refresh()
 * draws a new code.
 */
public class VerifyCode extends View {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The code is set at construction so onDraw never finds it null.
        code = newCode();
    }

    public void refresh() {
        code = newCode();
        invalidate();
    }

    private String newCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (36 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // nextInt(w + 1) gives 0..w inclusive; the +1 also keeps the bound positive for a
            // zero-sized view, where nextInt(0) would throw.
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
        // Text is 60% of the view height, so the default 36dp height gives characters about 21.6dp
        // tall.
        paint.setTextSize(h * 0.6f);
        float cell = w / (float) LENGTH;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < code.length(); i++) {
            // Colour channels are capped at 150, lower than the lines' cap of 200, so the
            // characters tend to be darker than the noise.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), cell * i + cell / 2, h / 2f - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
