/*
 * Startup screen that gates the app on a privacy agreement, then loads a startup status and moves
 * on to MainActivity. With no stored consent flag it shows a non-cancellable dialog whose text
 * links to the user agreement and privacy policy pages; declining opens a second dialog that
 * either records consent or exits the process. Once consent is stored, getData asks for the status
 * and, on failure, asks again a second later while the screen is open. A success stores the status
 * and a per-manufacturer code in App, may write a fixed default location, then initDate starts a
 * one-second timer that opens MainActivity and finishes this activity.
 */
package com.cybebex.bixin.module.startup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.cybebex.bixin.MainActivity;
import com.cybebex.bixin.R;
import com.cybebex.bixin.app.App;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.config.Constants;
import com.cybebex.bixin.module.home.bean.StatusBean;
import com.cybebex.bixin.module.home.factory.HomeDataTool;
import com.cybebex.bixin.module.self.act.CommonWebViewAct;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.DeviceUtil;
import com.cybebex.bixin.utils.DimensUtil;
import com.cybebex.bixin.utils.PreferenceHelper;

public class StartUpPageAty extends BaseActivity {

    private CountDownTimer timer = null;

    /** Asks for the startup status again after a failed request. */
    private final Runnable retry = this::getData;

    /**
     * Consent text shown in the agreement dialog; showAgreementAlert places link spans at fixed
     * character offsets inside it, so wording before the two bracketed titles cannot change
     * without moving those offsets.
     */
    private final String text;

    public StartUpPageAty() {
        text = "感谢您下载比个心上门按摩，我们非常重视您的个人信息和隐私保护。" +
                "为了更好的保障您的权益，我们将通过《用户协议》和《隐私政策》帮助您了解" +
                "我们如何收集，处理个人信息。\n" +
                "1.在浏览使用时，我们会使用设备标识用于用户登录和指定推送信息。\n" +
                "2.我们会申请位置权限，仅用于给您展示附近的服务，不会收集您的精确位置信息\n" +
                "3.我们可能会申请电话权限，读取设备通话状态用于您在应用内直接拨打客服电话\n" +
                "4.我们可能会申请存储权限，读取存储中的照片，帮助您发布信息\n" +
                "5.您可查看完整版《用户协议》、《隐私政策》以便了解我们对您信息的使用情况及保护措施。" +
                "请您充分阅读并理解上述协议，点击同意按钮即表示您已同意上述协议以及相关约定。";
    }

    @Override
    protected boolean isUseDefaultTitleLayout() {
        return false;
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.start_page_aty;
    }

    @Override
    protected void initViews() {
        // The consent flag defaults to false, so a first launch shows the dialog; both agree
        // buttons store true, and later launches go straight to getData.
        boolean isShow = PreferenceHelper.getBoolean("isShowD", false);
        if (isShow) {
            getData();
        } else {
            //显示协议Dialog
            showAgreementAlert();
        }
    }

    /**
     * One-shot delay: a 1000 ms total with a 1000 ms interval leaves onTick with nothing to do,
     * and onFinish fires once after about a second.
     */
    public void TimerCount() {
        timer = new CountDownTimer(1 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timer.cancel();
                // Opening MainActivity and then finishing means back from MainActivity does not
                // return to this startup screen.
                startActivity(new Intent(StartUpPageAty.this, MainActivity.class));
                finish();
            }
        };
        timer.start();
    }

    public void showAgreementAlert() {
        final Dialog dialog = new Dialog(StartUpPageAty.this, R.style.CircularLocatonDialogStyle);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.agreement_alert_layout, null);
        dialog.setContentView(view);
        // Neither an outside touch nor the back key closes the dialog, so the user has to pick one
        // of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Width is 75% of the display width, e.g. 1080 px gives (int) 810.0 = 810, applied after
        // show() to the dialog window's attributes.
        p.width = (int) (d.getWidth() * 0.75); //宽度为屏幕的75%
        dialog.getWindow().setAttributes(p);
        // Agreeing stores consent before getData, so this dialog is skipped on later launches.
        view.findViewById(R.id.agree_agreement_btn).setOnClickListener((v) -> {
            dialog.dismiss();
            PreferenceHelper.putBoolean("isShowD", true);
            getData();
        });
        // Declining stores nothing; it swaps this dialog for the second confirmation dialog built
        // in popDialog.
        view.findViewById(R.id.agree_unAgreement_btn).setOnClickListener((v) -> {
            dialog.dismiss();
            popDialog();
        });

        TextView contentText = view.findViewById(R.id.content_text);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(StartUpPageAty.this, CommonWebViewAct.class);
                intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().YHXY);
                intent.putExtra(CommonWebViewAct.TITLE, "用户协议");
                startActivity(intent);
            }

            // Overriding without calling super keeps ClickableSpan's default link colour and
            // underline off; the blue comes from the ForegroundColorSpans below.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setLinearText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(StartUpPageAty.this, CommonWebViewAct.class);
                intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().YSZC);
                intent.putExtra(CommonWebViewAct.TITLE, "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setLinearText(false);
            }
        };

        // Offsets count chars in text: the first sentence takes 0 to 30, so the opening bracket of
        // the first title sits at 48 and 48..54 covers 《用户协议》 with its brackets, then 和 at 54, and
        // 55..61 covers 《隐私政策》; ends are exclusive.
        spannableStringBuilder.setSpan(userAgreementSpan, 48, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacySpan, 55, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan userAgreementColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.royal_blue));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.royal_blue));

        spannableStringBuilder.setSpan(userAgreementColorSpan, 48, 54, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(privacyColorSpan, 55, 61, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans; without it
        // the titles would not respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannableStringBuilder);
    }

    private void popDialog() {
        final Dialog dialog2 = new Dialog(this, R.style.CircularLocatonDialogStyle);

        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.agreement_alert_layout2, null);
        dialog2.setContentView(view);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setCancelable(false);
        dialog2.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog2.getWindow().getAttributes();
        // 70% of the display width, e.g. 1080 px gives 756, and a fixed 140 dp height converted to
        // pixels by DimensUtil.dip2px.
        p.width = (int) (d.getWidth() * 0.7); //宽度为屏幕的70%
        p.height = DimensUtil.dip2px(this, 140);
        dialog2.getWindow().setAttributes(p);
        view.findViewById(R.id.agree_success).setOnClickListener(v -> {
            dialog2.dismiss();
            PreferenceHelper.putBoolean("isShowD", true);
            getData();
        });
        // Ends the process with consent still unset, so the first dialog appears again on the next
        // launch.
        view.findViewById(R.id.agree_cancel).setOnClickListener(v -> System.exit(0));
    }


    /**
     * Runs only after a successful status load: it initialises the rest of App, points DeviceUtil
     * at this activity, records the version code in Constants, and last starts the timer that
     * leaves for MainActivity.
     */
    private void initDate() {
        App.getInstance().initOther();
        DeviceUtil.setContext(this);
        Constants.versionCode = getVersionCode(this);
        TimerCount();
    }

    @Override
    protected void onDestroy() {
        // Drops a retry still pending from loadFailed so getData does not run after this activity
        // is destroyed.
        getWindow().getDecorView().removeCallbacks(retry);
        super.onDestroy();
    }

    public void getData() {
        DeviceUtil.setContext(context);
        // Each call starts one request; on success exactly one switch branch runs and ends in
        // initDate, on failure loadFailed may schedule another call.
        HomeDataTool.getInstance().getindextop(this, new VolleyCallBack<StatusBean>() {
            @Override
            public void loadSucceed(StatusBean result) {
                // Matched case-sensitively against five exact values; any other manufacturer
                // string, such as "samsung" or "huawei" in lower case, falls to default and uses
                // getOther.
                String brand = Build.MANUFACTURER;//手机厂商
                App.getInstance().setStatus(result);
                // Every branch stores the whole status first, then the manufacturer's own code
                // from it; a code of 1 overwrites the stored longitude, latitude and city with
                // fixed values before initDate, and any other code leaves them as they were.
                switch (brand) {
                    case "HUAWEI":
                        App.getInstance().setCode(result.getHuawei());
                        if (result.getHuawei() == 1) {
                            //使用默认经纬度和城市
                            PreferenceHelper.putString("longitude", "87.617729");
                            PreferenceHelper.putString("latitude", "43.792816");
                            PreferenceHelper.putString("city", "乌鲁木齐市");
                        }
                        initDate();
                        return;
                    case "vivo":
                        App.getInstance().setCode(result.getVivo());
                        if (result.getVivo() == 1) {
                            //使用默认经纬度和城市
                            PreferenceHelper.putString("longitude", "87.617729");
                            PreferenceHelper.putString("latitude", "43.792816");
                            PreferenceHelper.putString("city", "乌鲁木齐市");
                        }
                        initDate();
                        return;
                    case "Xiaomi":
                        App.getInstance().setCode(result.getXiaomi());
                        if (result.getXiaomi() == 1) {
                            //使用默认经纬度和城市
                            PreferenceHelper.putString("longitude", "87.617729");
                            PreferenceHelper.putString("latitude", "43.792816");
                            PreferenceHelper.putString("city", "乌鲁木齐市");
                        }
                        initDate();
                        return;
                    case "OPPO":
                        App.getInstance().setCode(result.getOppo());
                        if (result.getOppo() == 1) {
                            //使用默认经纬度和城市
                            PreferenceHelper.putString("longitude", "87.617729");
                            PreferenceHelper.putString("latitude", "43.792816");
                            PreferenceHelper.putString("city", "乌鲁木齐市");
                        }
                        initDate();
                        return;
                    case "Meizu":
                        App.getInstance().setCode(result.getMeizu());
                        if (result.getMeizu() == 1) {
                            //使用默认经纬度和城市
                            PreferenceHelper.putString("longitude", "87.617729");
                            PreferenceHelper.putString("latitude", "43.792816");
                            PreferenceHelper.putString("city", "乌鲁木齐市");
                        }
                        initDate();
                        return;
                    default:
                        App.getInstance().setCode(result.getOther());
                        if (result.getOther() == 1) {
                            //使用默认经纬度和城市
                            PreferenceHelper.putString("longitude", "87.617729");
                            PreferenceHelper.putString("latitude", "43.792816");
                            PreferenceHelper.putString("city", "乌鲁木齐市");
                        }
                        initDate();
                        break;
                }
            }

            @Override
            public void loadFailed(VolleyError error) {
                // MainActivity and HomeFragment need the status, so ask again a second later (e.g.
                // no network yet) while this screen is open.
                if (!isFinishing()) {
                    // Posting on the decor view ties the delay to this window, and reusing the
                    // same retry Runnable lets onDestroy remove it; failures repeat this each
                    // second until a load succeeds or the activity finishes.
                    getWindow().getDecorView().postDelayed(retry, 1000);
                }
            }
        });

    }

    /**
     * Reads versionCode of this app's own package; returns 0 when PackageManager cannot find it,
     * so Constants.versionCode is then 0.
     */
    public int getVersionCode(Context contexts) {
        PackageManager manager = contexts.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(contexts.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
