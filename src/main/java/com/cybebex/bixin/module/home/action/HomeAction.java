/*
 * Shows and manages a single promotional dialog for the home screen and reads a first-start
 * preference. showPullDownRedDialog builds a new dialog each call and stores it in the shared
 * field that dialogIsShow and dismissDialog read. Both clickable parts of the dialog dismiss it
 * and record a "click" preference; one also hides a floating button, the other opens a screen
 * depending on login state.
 */
package com.cybebex.bixin.module.home.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cybebex.bixin.R;
import com.cybebex.bixin.module.self.act.CollarRollHallActivity;
import com.cybebex.bixin.module.self.act.LoginActivity;
import com.cybebex.bixin.utils.AccountUtil;
import com.cybebex.bixin.utils.PreferenceHelper;

public class HomeAction {


    /**
     * Only the most recently built dialog is kept; it stays null until showPullDownRedDialog runs.
     */
    private Dialog dialog;

    /**
     * Returns true when no non-empty "isFirstStart" value is stored, including when the key was
     * never written.
     */
    public static boolean isInstall() {
       return TextUtils.isEmpty( PreferenceHelper.getString("isFirstStart",""));
    }

    /**
     * Returns false before any dialog has been built, instead of failing on the null field.
     */
    public boolean dialogIsShow() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }


    public void showPullDownRedDialog(final Activity context, FloatingActionButton greatFloating) {
        dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View moneyDialogView = inflater.inflate(R.layout.dialog_new_user, null);
        final ImageView pullDownRed = moneyDialogView.findViewById(R.id.pull_down_red);
        // Taps outside do not close it, so it ends only through its own buttons or dismissDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(moneyDialogView);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animaitions);
        dialog.show();
        // Window size is set after show(); for a display 1080 pixels wide, the width becomes
        // (int)(1080 × 0.8) = 864 with height wrapping the content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        double screanWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (screanWidth * 0.8);
        dialog.getWindow().setAttributes(lp);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        moneyDialogView.findViewById(R.id.cancel_dialog_action)
                .setOnClickListener(v -> {
                    dismissDialog();
                    Animation animation = AnimationUtils.loadAnimation(
                            context,
                            R.anim.show_float);
                    greatFloating.startAnimation(animation);
                    greatFloating.hide();
                    PreferenceHelper.putString("isNew_click", "click");

                });
        // The image stores the same "click" flag, then opens CollarRollHallActivity when logged in
        // and LoginActivity otherwise.
        pullDownRed.setOnClickListener(v -> {
            dismissDialog();
            PreferenceHelper.putString("isNew_click", "click");
            if (AccountUtil.getInstance().isLogin()) {
                context.startActivity(new Intent(context, CollarRollHallActivity.class));
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }


    /**
     * Does nothing when no dialog exists or it is already hidden, so it can be called repeatedly.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
