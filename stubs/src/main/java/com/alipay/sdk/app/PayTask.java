// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (app payment): no Alipay is reachable
// here, so every payment answers UNPAID (resultStatus 4000). Only tests may switch it to paid through
// setPaidForTestsOnly; the billing side's confirmation to the server (the notify URL) stays with them.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTestsOnly = false;

    /** Tests only: makes the following payments answer paid (resultStatus 9000). */
    public static void setPaidForTestsOnly(boolean paid) {
        paidForTestsOnly = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Takes the signed order string (key=value pairs joined by '&', values URL-encoded) and answers
     * the result map with resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> out = new HashMap<>();
        Uri order = Uri.parse("alipay://pay?" + orderInfo);
        String bizContent = order.getQueryParameter("biz_content");
        if (order.getQueryParameter("sign") == null || bizContent == null) {
            out.put("resultStatus", "4000");
            out.put("memo", "订单信息有误");
            out.put("result", "");
            return out;
        }
        if (!paidForTestsOnly) {
            out.put("resultStatus", "4000");
            out.put("memo", "未支付：本机无法连接支付宝");
            out.put("result", "");
            return out;
        }
        try {
            JSONObject biz = new JSONObject(bizContent);
            JSONObject response = new JSONObject()
                    .put("code", "10000").put("msg", "Success")
                    .put("app_id", order.getQueryParameter("app_id"))
                    .put("out_trade_no", biz.optString("out_trade_no"))
                    .put("trade_no", "T" + System.currentTimeMillis())
                    .put("total_amount", biz.optString("total_amount"));
            out.put("resultStatus", "9000");
            out.put("memo", "");
            out.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).put("sign_type", "RSA2").toString());
        } catch (JSONException e) {
            out.put("resultStatus", "4000");
            out.put("memo", "订单信息有误");
            out.put("result", "");
        }
        return out;
    }
}
