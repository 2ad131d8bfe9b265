// Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha): a plain local check instead
// of the captcha service. validate() shows a dialog with four random digits; typing them passes the
// check (onValidate "true" with a one-time token), anything else fails it ("false"), cancelling
// closes it (onClose).
package com.netease.nis.captcha;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import java.security.SecureRandom;
import java.util.UUID;

public class Captcha {
    private static final Captcha instance = new Captcha();
    private final SecureRandom random = new SecureRandom();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return instance;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        CaptchaConfiguration c = configuration;
        if (c == null || c.context == null) {
            return;
        }
        String digits = String.format("%04d", random.nextInt(10000));
        EditText input = new EditText(c.context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(c.context)
                .setTitle("请输入 " + digits)
                .setView(input)
                .setPositiveButton("确定", (d, w) -> {
                    if (c.listener == null) return;
                    if (digits.equals(input.getText().toString().trim())) {
                        c.listener.onValidate("true", UUID.randomUUID().toString(), "");
                    } else {
                        c.listener.onValidate("false", "", "验证失败");
                    }
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (c.listener != null) c.listener.onClose();
                })
                .setCancelable(false)
                .show();
    }
}
