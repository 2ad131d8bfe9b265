/*
 * Shows a full-screen popup built from the vippaypopwindow layout over the given activity. A close
 * icon dismisses it, and a confirm button calls the supplied listener and then dismisses it.
 * Outside touches and focus are enabled so the popup can also close on a touch outside it.
 */
package com.cybebex.bixin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cybebex.bixin.R;

public class VipPayPopupWindow {
    public  void  showPopupWindow(Activity context, final PopupClickListener itemClickListener){

        View contentView =context.getLayoutInflater().inflate(R.layout.vippaypopwindow, null);
        // Created as match-parent by wrap-content, then resized to the display size below.
        PopupWindow popupWindow =new PopupWindow(contentView,ViewPager.LayoutParams.MATCH_PARENT,ViewPager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        popupWindow.setWidth(outMetrics.widthPixels);
        popupWindow.setHeight(outMetrics.heightPixels);
        // Anchored to the decor view at the top-left so the window covers the screen.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        ImageView close=contentView.findViewById(R.id.vippay_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        TextView ok=contentView.findViewById(R.id.vippay_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, the confirm button does nothing and the popup stays open;
                // otherwise the callback runs before dismissal.
                if (itemClickListener != null) {

                    itemClickListener.onClick();
                    popupWindow.dismiss();
                }

            }
        });


    }
}
