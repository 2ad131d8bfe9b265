package com.cybebex.bixin.utils.alipayutil;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the Alipay app-payment order string (API 2.0, RSA2) from Alipay.Config and the order.
 */
public class OrderInfoUtil2_0 {

    /**
     * The request parameters of alipay.trade.app.pay for one order; app_id comes from Alipay.Config.
     */
    public static Map<String, String> buildOrderParamMap(String orderNum, String appName, String goodName, String money, String notifyUrl) {
        Map<String, String> map = new HashMap<>();
        String bizContent;
        try {
            bizContent = new JSONObject().put("timeout_express", "30m").put("product_code", "QUICK_MSECURITY_PAY")
                    .put("total_amount", money).put("subject", goodName).put("body", appName)
                    .put("out_trade_no", orderNum).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        map.put("app_id", Alipay.Config.appId);
        map.put("biz_content", bizContent);
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", "RSA2");
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        map.put("version", "1.0");
        map.put("notify_url", notifyUrl);
        return map;
    }

    /**
     * The parameters sorted by key as key=URL-encoded value joined by '&', followed by the RSA2
     * sign made with Alipay.Config.rsa2_private; without a usable key no sign is appended.
     */
    public static String getOrderInfo(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key) == null ? "" : map.get(key);
            if (content.length() > 0) {
                content.append('&');
                encoded.append('&');
            }
            content.append(key).append('=').append(value);
            encoded.append(key).append('=').append(encode(value));
        }
        String sign = sign(content.toString(), Alipay.Config.rsa2_private);
        return sign == null ? encoded.toString() : encoded + "&sign=" + encode(sign);
    }

    private static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
