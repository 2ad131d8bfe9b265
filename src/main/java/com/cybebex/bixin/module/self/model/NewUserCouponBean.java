/*
 * Reply listing claimable coupons; unlike most replies here, it does not extend BaseResponse, so
 * it carries none of that class's success or error methods. Every coupon field is a read-only
 * String, including fee and cdate.
 */
package com.cybebex.bixin.module.self.model;

import java.util.List;

/**
 * Coupons that can be claimed. end_time is a numeric time string; status is "已领取" once claimed.
 */
public class NewUserCouponBean {
    private List<CouponBean> datas;

    public List<CouponBean> getDatas() {
        return datas;
    }

    public static class CouponBean {
        private String id;
        private String name;
        private String price_min;
        private String condition;
        private String end_time;
        private String status;
        private String fee;
        private String cdate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice_min() {
            return price_min;
        }

        public String getCondition() {
            return condition;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStatus() {
            return status;
        }

        public String getFee() {
            return fee;
        }

        public String getCdate() {
            return cdate;
        }
    }
}
