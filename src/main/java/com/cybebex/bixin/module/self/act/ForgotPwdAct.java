/*
 * Resets a forgotten password from a phone number, an SMS code and one new password field.
 * Requesting a code takes two server calls: getCodeUrl fetches the address to use, then getCode
 * starts the 60-second countdown and sends the request there. The reset button is enabled only
 * while the phone field holds exactly 11 trimmed characters. Its click checks every field before
 * calling getFoundPwd. The eye icon switches the password field between masked and plain text.
 */
package com.cybebex.bixin.module.self.act;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.YidunUtil;

public class ForgotPwdAct extends BaseActivity {

    @BindView(R.id.tv_reset_pwd)
    Button tv_reset_pwd;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_reset_pwd1)
    EditText et_reset_pwd1;
    @BindView(R.id.et_msg_code)
    EditText et_msg_code;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.show_pwd_gone)
    ImageView showPwdGone;
    /**
     * Whether the new password is currently shown in plain text; flipped on each click of the eye
     * icon by showPassword.
     */
    private boolean isShowPwd = false;
    private boolean isShowPwd2 = false;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_forgot_pwd;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("忘记密码");
        // The timer is created before any listener is attached, because getCode calls
        // mCountDownTimer.start() and would fail if it were still null.
        initTimer();
        tv_get_code.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                Tips.instance.tipShort("请输入手机号");
                return;
            }
            // Only the length is checked, so any 11 trimmed characters pass to getCodeUrl.
            if (et_phone.getText().toString().trim().length() != 11) {
                Tips.instance.tipShort("请输入正确的手机号");
                return;
            }
            getCodeUrl();
        });
        tv_reset_pwd.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                Tips.instance.tipShort("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(et_msg_code.getText().toString().trim())) {
                Tips.instance.tipShort("请输入验证码");
                return;
            }
            // Length is measured after trimming, so "12345 " counts as 5 characters and is
            // rejected, while "123456" passes.
            if (TextUtils.isEmpty(et_reset_pwd1.getText().toString().trim()) || et_reset_pwd1.getText().toString().trim().length() < 6) {
                Tips.instance.tipShort("请输入6位或大于6位的密码");
                return;
            }
            // The trimmed password goes in twice, as both the new and the confirming value,
            // because this screen has only one password field. On a success response the screen
            // closes; otherwise the server's error text is shown.
            SelfDataTool.getInstance().getFoundPwd(true, this, et_phone.getText().toString().trim(), et_msg_code.getText().toString().trim(), et_reset_pwd1.getText().toString().trim(), et_reset_pwd1.getText().toString().trim(), new VolleyCallBack<BaseResponse>() {
                @Override
                public void loadSucceed(BaseResponse result) {
                    if (result.isSucc()) {
                        Tips.instance.tipShort("重置密码成功");
                        finish();
                    } else {
                        Tips.instance.tipShort(result.getError());
                    }
                }

                @Override
                public void loadFailed(VolleyError error) {

                }
            });
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button state follows the trimmed length on every edit: 10 characters gives a
                // disabled button at half opacity, and 11 gives an enabled, opaque one.
                tv_reset_pwd.setEnabled(editable.toString().trim().length() == 11);
                tv_reset_pwd.setAlpha(editable.toString().trim().length() == 11 ? 1.0f : 0.5f);
            }
        });
        // The field is prefilled with the saved "phone" preference, and the block below applies
        // the same 11-character rule to that prefilled value.
        et_phone.setText(PreferenceHelper.getString("phone", ""));
        if (et_phone.getText().toString().trim().length() == 11) {
            tv_reset_pwd.setEnabled(true);
            tv_reset_pwd.setAlpha(1.0f);
        } else {
            tv_reset_pwd.setEnabled(false);
            tv_reset_pwd.setAlpha(0.5f);
        }

    }

    /**
     * Asks the server whether image validation is active. When auth is "1", a stored counter
     * (default 1) is compared with the server's num. With num 3 and a stored 1, the counter
     * becomes 2, then 3, then 4. Once it exceeds num, startImage runs on each later response,
     * since the counter is not reset here.
     */
    private void isStartImage() {
        TechnicianDataTool.getInstance().isStartImageValidation(this, new VolleyCallBack<StartPhotoValidationBean>() {
            @Override
            public void loadSucceed(StartPhotoValidationBean result) {
                if (result.getData().getAuth().equals("1")) {
                    int num = PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 1);
                    if (num > result.getData().getNum()) {
                        startImage();
                    } else {
                        PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, (num + 1));
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    /**
     * Runs YidunUtil.makeVertify on this activity. Both callbacks are empty, so the outcome does
     * not change this screen's state.
     */
    public void startImage() {
        YidunUtil.makeVertify(this, new YidunUtil.YidunListener() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {

            }
        });
    }


    /**
     * Created once by initTimer and restarted by getCode for each code request.
     */
    private CountDownTimer mCountDownTimer;

    private void initTimer() {
        // Runs for 60 seconds, ticking every second. A tick at 59400 ms left shows 59, because the
        // integer division drops the remainder.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String seconds = millisUntilFinished / 1000 + "";
                // This is set again on every tick so the code link cannot be pressed while the
                // countdown runs; onFinish makes it clickable again.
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
     * First step of a code request: the returned reg address is handed to getCode together with
     * the phone number.
     */
    public void getCodeUrl() {
        SelfDataTool.getInstance().getCodeUrl(this, new VolleyCallBack<CodeUrlBean>() {
            @Override
            public void loadSucceed(CodeUrlBean result) {
                // The phone is read when the response arrives, not at click time, so an edit made
                // in between is what gets sent.
                getCode(et_phone.getText().toString().trim(), result.getData().getReg());
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    /**
     * The countdown starts before the request is sent and keeps running whatever the response is.
     * The fixed argument "2" is passed through to SelfDataTool.getCode unchanged.
     */
    public void getCode(String phone, String url) {
        mCountDownTimer.start();
        SelfDataTool.getInstance().getCode(url, true, this, phone, "2", new VolleyCallBack<BaseResponse>() {
            @Override
            public void loadSucceed(BaseResponse result) {
                // A null result shows no tip at all.
                if (result != null) {
                    if (result.isSucc()) {
                        Tips.instance.tipShort("获取验证码成功");
                    } else {
                        Tips.instance.tipShort(result.getError());
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    @OnClick({
            R.id.show_pwd_gone
    })
    public void showPassword(View v) {
        isShowPwd = !isShowPwd;
        showPwdGone.setImageResource(isShowPwd ? R.mipmap.show_gone_pwd : R.mipmap.hint_gone_pwd);
        if (isShowPwd) {
            // HideReturnsTransformationMethod shows the characters as typed, and
            // PasswordTransformationMethod masks them again.
            et_reset_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et_reset_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }


}
