package com.cybebex.bixin.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybebex.bixin.R;

/**
 * Full-screen notice shown when the server refuses an order with a number (result 102); the number
 * is shown in the message. The button closes it.
 */
public class OrderPopupWindow {
    public void showPopupWindow(Activity context, int number) {
        View contentView = context.getLayoutInflater().inflate(R.layout.order_popwindow, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView content = contentView.findViewById(R.id.order_pop_content);
        content.setText(context.getString(R.string.order_pop_hint, number));
        contentView.findViewById(R.id.order_pop_ok).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }
}
