package com.cybebex.bixin.module.technician.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * Reply of a booking. On failure result 103 asks for membership and 102 carries a number in the
 * message.
 */
public class FrontResult extends BaseResponse {
    private int result;
    private String order_id;

    public int getResult() {
        return result;
    }

    public String getOrder_id() {
        return order_id;
    }
}
