package com.cybebex.bixin.utils.alipayutil;

import java.util.Map;

/**
 * The answer of an Alipay payment, read from the SDK's result map: resultStatus 9000 paid,
 * 8000/6004 waiting, 6001 cancelled, others failed.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
