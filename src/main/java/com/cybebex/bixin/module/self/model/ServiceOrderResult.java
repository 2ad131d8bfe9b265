package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

public class ServiceOrderResult extends BaseResponse {
    private String order_sn;
    private String order_info;

    public String getOrder_sn() {
        return order_sn;
    }

    /** The Alipay order string the server signed for this order. */
    public String getOrder_info() {
        return order_info;
    }
}
