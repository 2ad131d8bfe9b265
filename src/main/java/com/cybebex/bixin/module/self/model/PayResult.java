package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * A created reward order to be paid.
 */
public class PayResult extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pay_number;
        private String amount;
        private String title;
        private String order_info;

        public String getPay_number() {
            return pay_number;
        }

        public String getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        /** The Alipay order string the server signed for this reward order. */
        public String getOrder_info() {
            return order_info;
        }
    }
}
