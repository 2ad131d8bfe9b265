/*
 * Response model on top of BaseResponse2 whose payload is one nested DataBean of four strings
 * (tel, work_date, complain, business), read through getData and then the bean's getters. Nothing
 * here checks values, so data and each of its strings stay null until set.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse2;

public class AboutUsBean extends BaseResponse2 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be created without an AboutUsBean instance.
     */
    public static class DataBean{
        private String tel;
        private String work_date;
        private String complain;
        private String business;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWork_date() {
            return work_date;
        }

        public void setWork_date(String work_date) {
            this.work_date = work_date;
        }

        public String getComplain() {
            return complain;
        }

        public void setComplain(String complain) {
            this.complain = complain;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }
    }

}
