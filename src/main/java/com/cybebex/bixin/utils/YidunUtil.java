/*
 * Runs the Yidun captcha and reduces its outcome to success or fail on the caller's listener.
 * makeVertify builds a configuration with a CaptchaListener adapter, then initialises the SDK
 * singleton and starts validation. Closing the captcha calls neither listener method, so callers
 * must not wait for a callback.
 */
package com.cybebex.bixin.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

/**
 * Image check (Yidun captcha) shown before an SMS code when the server asks for it.
 */
public class YidunUtil {

    private static final String CAPTCHA_ID = "YIDUN_CAPTCHA_ID_PLACEHOLDER";

    public interface YidunListener {
        void success();

        void fail();
    }

    public static void makeVertify(Activity activity, YidunListener listener) {
        CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
                .captchaId(CAPTCHA_ID)
                .listener(new CaptchaListener() {
                    @Override
                    public void onValidate(String result, String validate, String msg) {
                        // Success depends only on a non-empty validate token; result and msg are
                        // not examined.
                        if (!TextUtils.isEmpty(validate)) {
                            listener.success();
                        } else {
                            listener.fail();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // SDK errors are reported as a plain fail and the error code is dropped.
                        listener.fail();
                    }

                    @Override
                    public void onClose() {
                    }
                })
                .build(activity);
        // The configuration is rebuilt and init called again on every request, so each call uses
        // the current activity and listener.
        Captcha.getInstance().init(configuration).validate();
    }
}
