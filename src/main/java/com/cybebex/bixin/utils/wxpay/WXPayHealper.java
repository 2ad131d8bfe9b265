/*
 * Builds a WeChat pay request for one order and hands it to the installed WeChat app. The
 * constructor only stores the order data. pay() creates the SDK handle, returns false when WeChat
 * is missing, fills the request fields, signs them and returns whether the SDK accepted the
 * request. The signature is the uppercase hex MD5 of the request fields joined as key=value& in
 * alphabetical key order, followed by key= and the API key.
 */
package com.cybebex.bixin.utils.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Pays an order through the WeChat app (WeChat SDK). pay() answers false when WeChat is not
 * installed; the answer arrives in wxapi.WXPayEntryActivity.
 */
public class WXPayHealper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    private static final String API_KEY = "YOUR_WECHAT_API_KEY";

    private final Context context;
    private final String orderNum;
    private final String goodName;
    private final String money;

    public WXPayHealper(Context context, String orderNum, String goodName, String money) {
        this.context = context;
        this.orderNum = orderNum;
        this.goodName = goodName;
        this.money = money;
    }

    public boolean pay() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        // The app id is registered with the WeChat SDK before the request is sent.
        api.registerApp(APP_ID);
        // The server registers each order with WeChat under its order number.
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = orderNum;
        req.packageValue = "Sign=WXPay";
        // A fresh 32-character hex nonce for each request: a UUID string with its four dashes
        // removed.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds since the epoch, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = goodName + " " + money;
        // TreeMap sorts the keys, which gives the signature string its alphabetical order; extData
        // and sign are not part of it.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            content.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        req.sign = md5(content.append("key=").append(API_KEY).toString());
        return api.sendReq(req);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the digest as positive, and %032X pads to 32
            // uppercase hex digits so leading zero bytes are kept.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            // On any failure the sign is empty, and pay() still sends the request.
            return "";
        }
    }
}
