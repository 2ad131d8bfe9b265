/*
 * Runs a phone-number sign-up screen with an SMS code and a repeated password. A code request
 * takes two network calls: getCodeUrl fetches a set of URLs, then getCode posts the phone to the
 * registration URL and starts a 60-second countdown on the request button. The register button is
 * usable only while the phone field holds exactly 11 characters. A click on it validates the
 * fields one by one, then sends the data through SelfDataTool.register. On success the phone
 * number is saved to preferences and the screen closes.
 */
package com.cybebex.bixin.module.self.act;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.home.bean.CodeUrlBean;
import com.cybebex.bixin.module.home.bean.StartPhotoValidationBean;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.RegisterResult;
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.DeviceUtil;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.RegUtils;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.YidunUtil;
import com.cybebex.bixin.widget.VerifyCode;

public class RegisterAct extends BaseActivity {

    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_pwd1)
    EditText et_pwd1;
    @BindView(R.id.et_pwd2)
    EditText et_pwd2;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_phoe_code)
    EditText et_phoe_code;
    @BindView(R.id.et_pwd3)
    EditText et_pwd3;
    @BindView(R.id.iv_imgcode)
    VerifyCode iv_imgcode;
    @BindView(R.id.viewwe)
    View viewwe;
    @BindView(R.id.show_pwd)
    ImageView showPwd;
    @BindView(R.id.show_pwd2)
    ImageView showPwd2;
    @BindView(R.id.go_login_action)
    TextView goToLogin;
    /**
     * Built by initTimer during initViews; getCode's success callback calls start() on it, so it
     * must exist before any code request can return.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Both start false; each click on the matching eye icon flips one and picks that field's icon
     * and input type from the new value.
     */
    private boolean isShowPwd, isShowPwd2;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_register;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("注册");
        initListener();
        initTimer();
        // Tapping viewwe only redraws the image captcha held by iv_imgcode.
        viewwe.setOnClickListener(view -> iv_imgcode.refresh());
        // Login is opened and this screen finished, so Back from login does not return to
        // registration.
        goToLogin.setOnClickListener(view -> {
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        });
    }


    private void initListener() {
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming removes only outer spaces, so " 13800000000 " enables the button while
                // a 10-digit entry disables it and dims it to half opacity.
                tv_register.setEnabled(editable.toString().trim().length() == 11);
                tv_register.setAlpha(editable.toString().trim().length() == 11 ? 1 : 0.5f);
            }
        });
        // Only emptiness is checked before a code is requested; the RegUtils format check runs
        // only on register.
        tv_get_code.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
                Tips.instance.tipShort("请输入手机号");
                return;
            }
            getCodeUrl();
        });
        // Checks stop at the first failure, so one tip appears per click; the passwords are
        // compared after trimming, so "abc " matches "abc".
        tv_register.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
                Tips.instance.tipShort("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(et_phoe_code.getText().toString().trim())) {
                Tips.instance.tipShort("请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(et_pwd1.getText().toString().trim())) {
                Tips.instance.tipShort("请输入密码");
                return;
            }
            if (TextUtils.isEmpty(et_pwd2.getText().toString().trim())) {
                Tips.instance.tipShort("请输入确认密码");
                return;
            }
            if (!et_pwd1.getText().toString().trim().equals(et_pwd2.getText().toString().trim())) {
                Tips.instance.tipShort("两次密码不一致");
                return;
            }
            if (!RegUtils.isMobileRight(et_phone_num.getText().toString().trim())) {
                Tips.instance.tipShort("请输入正确的手机号码");
                return;
            }
            // The device IMEI from DeviceUtil and the trimmed phone, code and first password are
            // sent; the confirm field is only used for the equality check above.
            SelfDataTool.getInstance().register(true, this, DeviceUtil.getImei(this), et_phone_num.getText().toString().trim(),
                    et_phoe_code.getText().toString().trim(), et_pwd1.getText().toString().trim(), new VolleyCallBack<RegisterResult>() {
                        @Override
                        public void loadSucceed(RegisterResult result) {
                            if (result.isSucc()) {
                                // The phone is read from the field when the response arrives, not
                                // when the request was sent.
                                PreferenceHelper.putString("phone", et_phone_num.getText().toString().trim());
                                Tips.instance.tipShort("注册成功");
                                finish();

                            } else {
                                // On a rejected registration the server's error text is shown and
                                // the screen stays open for another try.
                                Tips.instance.tipShort(result.getError());
                            }
                        }

                        @Override
                        public void loadFailed(VolleyError error) {

                        }
                    });
        });
    }

    /**
     * Only when auth is "1": a stored counter (default 1) grows on each call until it exceeds the
     * server's num. For example, with num 3 the stored value goes 1→2, 2→3 and 3→4, and from then
     * on every call runs startImage and stops counting.
     */
    private void isStartImage() {
        TechnicianDataTool.getInstance().isStartImageValidation(this, new VolleyCallBack<StartPhotoValidationBean>() {
            @Override
            public void loadSucceed(StartPhotoValidationBean result) {
                if (result.getData().getAuth().equals("1")) {
                    int runCount = PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 1);
                    if (runCount > result.getData().getNum()) {
                        startImage();
                    } else {//次数未达一定次数不弹窗
                        runCount++;
                        PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, runCount);
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {
            }
        });
    }

    /**
     * Both listener callbacks are empty, so the captcha outcome does not change what this screen
     * does next.
     */
    public void startImage() {
        YidunUtil.makeVertify(this, new YidunUtil.YidunListener() {
            @Override
            public void fail() {
            }

            @Override
            public void success() {
            }
        });
    }

    /**
     * 60 seconds with one-second ticks; integer division turns 59980 ms into "59" on the button,
     * which is unclickable until onFinish restores it.
     */
    private void initTimer() {
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String seconds = millisUntilFinished / 1000 + "";
                tv_get_code.setClickable(false);
                tv_get_code.setText("重新获取(" + seconds + ")");
            }

            @Override
            public void onFinish() {
                tv_get_code.setClickable(true);
                tv_get_code.setText("重新获取");
            }

        };

    }


    /**
     * The phone is read when the URL response arrives, and the reg entry of the returned data
     * becomes the target of getCode.
     */
    public void getCodeUrl() {
        SelfDataTool.getInstance().getCodeUrl(this, new VolleyCallBack<CodeUrlBean>() {
            @Override
            public void loadSucceed(CodeUrlBean result) {
                getCode(et_phone_num.getText().toString().trim(), result.getData().getReg());
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    public void getCode(String phone, String url) {
        // The literal "1" and true are passed as they stand to SelfDataTool.getCode.
        SelfDataTool.getInstance().getCode(url, true, this, phone, "1", new VolleyCallBack<BaseResponse>() {
            @Override
            public void loadSucceed(BaseResponse result) {
                // The countdown starts before the result is checked, so a null result still locks
                // the button for 60 seconds.
                mCountDownTimer.start();
                if (result != null) {
                    if (result.isSucc()) {
                        Tips.instance.tipShort("获取验证码成功");
                    } else {
                        Tips.instance.tipShort(result.getError());
                        // CountDownTimer.cancel() does not call onFinish, so it is called here
                        // directly to restore the label and clickability before pending ticks are
                        // stopped.
                        mCountDownTimer.onFinish();
                        mCountDownTimer.cancel();
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {
            }
        });

    }

    @OnClick(R.id.show_pwd)
    public void showPwd(View view) {
        // The field switches between the visible-password and password variations of plain text,
        // and the icon follows the same flag.
        isShowPwd = !isShowPwd;
        showPwd.setImageResource(isShowPwd ? R.mipmap.show_gone_pwd : R.mipmap.hint_gone_pwd);
        et_pwd1.setInputType(isShowPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @OnClick(R.id.show_pwd2)
    public void showPwd2(View view) {
        // Same toggle as showPwd, applied to the confirm-password field with its own flag.
        isShowPwd2 = !isShowPwd2;
        showPwd2.setImageResource(isShowPwd2 ? R.mipmap.show_gone_pwd : R.mipmap.hint_gone_pwd);
        et_pwd2.setInputType(isShowPwd2 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }


}
