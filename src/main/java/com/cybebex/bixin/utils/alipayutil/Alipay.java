/*
 * Runs Alipay's blocking PayTask.payV2 on its own thread, wraps the returned map in a PayResult,
 * and posts it back to the activity's UI thread. There the resultStatus code selects one of the
 * four PayListener methods. setPayListener must be called before the result arrives, or the result
 * is dropped.
 */
package com.cybebex.bixin.utils.alipayutil;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order string that the server signed (its order_info) with the Alipay SDK off the main
 * thread and reports the outcome to the PayListener on the main thread.
 */
public class Alipay {

    public interface PayListener {
        void onPaySuccess(PayResult payResult);

        void onPayFailure(PayResult payResult);

        void onPayWaiting(PayResult payResult);

        void onPayCancel(PayResult payResult);
    }

    private final Activity activity;
    /**
     * Not final and read only when the result arrives, so it can be set or replaced after payV1
     * starts.
     */
    private PayListener payListener;

    public Alipay(Activity activity) {
        this.activity = activity;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void payV1(String orderInfo) {
        // payV2 blocks until the payment flow ends, so it must not run on the main thread.
        new Thread(() -> {
            // The true argument asks the SDK to show its loading indicator.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            PayResult payResult = new PayResult(result);
            // The listener runs on the UI thread, so it can update views directly.
            activity.runOnUiThread(() -> notifyListener(payResult));
        }).start();
    }

    private void notifyListener(PayResult payResult) {
        if (payListener == null) {
            return;
        }
        String status = payResult.getResultStatus();
        // "9000" maps to success, "8000" and "6004" to waiting, and "6001" to cancel; any other
        // status, including null, falls through to failure.
        if ("9000".equals(status)) {
            payListener.onPaySuccess(payResult);
        } else if ("8000".equals(status) || "6004".equals(status)) {
            payListener.onPayWaiting(payResult);
        } else if ("6001".equals(status)) {
            payListener.onPayCancel(payResult);
        } else {
            payListener.onPayFailure(payResult);
        }
    }
}
