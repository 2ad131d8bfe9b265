/*
 * Screen that binds a new phone number to the account. The current number comes from the "phone"
 * preference. The get-code button checks for an 11-character number, fetches the code endpoint URL
 * and then requests an SMS code with type "3"; a 120-second countdown locks the button meanwhile.
 * Submit checks that the new number differs from the current one and that a code was typed, then
 * calls bindPhone and closes on success. isStartImage and startImage gate image verification
 * behind a server flag and a local call counter.
 */
package com.cybebex.bixin.module.self.act;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.home.bean.CodeUrlBean;
import com.cybebex.bixin.module.home.bean.StartPhotoValidationBean;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.ResonResult;
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.YidunUtil;

public class BindMobileAct extends BaseActivity {
    @BindView(R.id.tv_sumbit)
    TextView tv_sumbit;
    @BindView(R.id.tv_now_phone)
    TextView tv_now_phone;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_modile)
    EditText et_modile;
    @BindView(R.id.et_msg_code)
    EditText et_msg_code;
    /**
     * Number read once at start and compared against the input on submit.
     */
    private String phone = "";
    private CountDownTimer mCountDownTimer;

    @Override
    protected void initViews() {
        setTitleMiddleText("绑定手机");

        // Creates mCountDownTimer before any listener can reach getCode, which calls start on it.
        initTimer();
        phone = PreferenceHelper.getString("phone", "");
        tv_now_phone.setText("当前手机号:" + phone);

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_modile.getText().toString().trim())) {
                    Tips.instance.tipShort("请输入手机号");
                    return;
                }

                // Only the character count is checked; for example a 10-digit number is rejected
                // here.
                if (et_modile.getText().toString().trim().length() != 11) {
                    Tips.instance.tipShort("请输入正确的手机号");
                    return;
                }
                getCodeUrl();
            }
        });

        tv_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_modile.getText().toString().trim())) {
                    Tips.instance.tipShort("请输入手机号");
                    return;
                }

                // Rejects rebinding the same number; an empty stored phone never matches because
                // empty input is caught above.
                if (et_modile.getText().toString().trim().equals(phone)) {
                    Tips.instance.tipShort("两次手机号一致无需绑定");
                    return;
                }

                if (TextUtils.isEmpty(et_msg_code.getText().toString().trim())) {
                    Tips.instance.tipShort("请输入验证码");
                    return;
                }
                bindPhone(et_msg_code.getText().toString().trim());
            }
        });
    }

    /**
     * Verification runs only when the server returns auth "1". With server num 3 and the counter
     * starting at 1, three calls raise it to 2, 3 and 4; the fourth sees 4 > 3 and starts
     * verification. The counter is not raised after that, so every later call verifies too.
     */
    private void isStartImage() {
        TechnicianDataTool.getInstance().isStartImageValidation(this, new VolleyCallBack<StartPhotoValidationBean>() {
            @Override
            public void loadSucceed(StartPhotoValidationBean result) {
                if (result.getData().getAuth().equals("1")) {
                    int startNum = PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 1);
                    if (startNum > result.getData().getNum()) {
                        startImage();
                    } else {
                        PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, startNum + 1);
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    //======================获取验证码start============================
    public void startImage() {
        // Only success is logged; failure does nothing.
        YidunUtil.makeVertify(this, new YidunUtil.YidunListener() {
            @Override
            public void success() {
                Log.e("====", "验证成功了");
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * Two steps: fetch the registration URL first, then request the code from it, reading the
     * phone field when the response arrives.
     */
    public void getCodeUrl() {
        SelfDataTool.getInstance().getCodeUrl(this, new VolleyCallBack<CodeUrlBean>() {
            @Override
            public void loadSucceed(CodeUrlBean result) {
                getCode(et_modile.getText().toString().trim(), result.getData().getReg());
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    public void getCode(String mobile, String url) {

        // The countdown starts before the request, so the button stays locked even if the request
        // fails.
        mCountDownTimer.start();
        SelfDataTool.getInstance().getCode(url, true, this, mobile, "3", new VolleyCallBack<BaseResponse>() {
            @Override
            public void loadSucceed(BaseResponse result) {
                if (result != null) {
                    if (result.isSucc()) {
                        Tips.instance.tipShort("获取验证码成功");
                    } else {
                        // On a failed result the server's error text is shown as given.
                        Tips.instance.tipShort(result.getError());
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    /**
     * 初始化定时器
     */
    private void initTimer() {
        mCountDownTimer = new CountDownTimer(120 * 1000, 1000) { // 初始化定时器
            //参数1表示总计时间，参数2为隔多少时间跳一次,这里设置为120s倒计时，1s跳一次
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the milliseconds; for example 119,400 ms shows "119".
                String remainTime = millisUntilFinished / 1000 + "";
                // Clickability is reset on every tick and restored only in onFinish.
                tv_get_code.setClickable(false);
                tv_get_code.setText(remainTime + "秒");
            }

            @Override
            public void onFinish() {
                tv_get_code.setClickable(true);
                tv_get_code.setText("再次获取");
            }
        };
    }

    //===============绑定手机号==================
    private void bindPhone(final String code) {
        // The number is read from the field at call time, so an edit after the code was sent is
        // what gets bound.
        SelfDataTool.getInstance().bindPhone(true, this, et_modile.getText().toString().trim(),
                code, new VolleyCallBack<ResonResult>() {
                    @Override
                    public void loadSucceed(ResonResult result) {
                        if (result.isSucc()) {
                            Tips.instance.tipShort("绑定成功");
                            finish();
                        } else {
                            Tips.instance.tipShort(result.getError());
                        }
                    }

                    @Override
                    public void loadFailed(VolleyError error) {

                    }
                });
    }


    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_bind_mobile;
    }

}
