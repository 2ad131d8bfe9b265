/*
 * Server reply listing the user's coupons; each DatasBean pairs server fields that have only
 * getters with two flags that have setters. Amounts, conditions and the use state stay Strings, so
 * any comparison or sum needs parsing first.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

import java.util.List;

/**
 * The user's coupons. end_time is a numeric time string; show and check are screen state.
 */
public class CouponListBean extends BaseResponse {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String cid;
        private String name;
        private String price_min;
        private String condition;
        private String end_time;
        private String desc;
        private String is_use;
        /**
         * Like every boolean field it starts false, and it changes only when setShow is called.
         */
        private boolean show;
        /**
         * Starts false and changes only through setCheck.
         */
        private boolean check;

        public String getCid() {
            return cid;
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

        public String getDesc() {
            return desc;
        }

        public String getIs_use() {
            return is_use;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
