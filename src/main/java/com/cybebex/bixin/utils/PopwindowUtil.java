package com.cybebex.bixin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybebex.bixin.R;

/**
 * The chat screen's top-right menu: follow / unfollow and call.
 */
public class PopwindowUtil {

    /**
     * status 2 means the peer is followed (the first entry reads "取消关注"), otherwise "关注".
     * followAction runs on the first entry, callAction on "拨打电话".
     */
    public static void showPopwindow(int status, Activity activity, Runnable followAction, Runnable callAction) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_chat_menu, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        TextView follow = view.findViewById(R.id.pop_follow);
        follow.setText(status == 2 ? "取消关注" : "关注");
        follow.setOnClickListener(v -> {
            popupWindow.dismiss();
            followAction.run();
        });
        view.findViewById(R.id.pop_call).setOnClickListener(v -> {
            popupWindow.dismiss();
            callAction.run();
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, 20,
                DimensUtil.dip2px(activity, 70f));
    }
}
