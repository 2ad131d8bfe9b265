// Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha): the answers of a check.
package com.netease.nis.captcha;

public interface CaptchaListener {
    /** result "true" with a validate token when the check was passed, "false" and no token else. */
    void onValidate(String result, String validate, String msg);

    void onError(int code, String msg);

    void onClose();
}
