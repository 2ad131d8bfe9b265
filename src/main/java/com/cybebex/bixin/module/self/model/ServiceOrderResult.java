package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

public class ServiceOrderResult extends BaseResponse {
    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }
}
