package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * Addresses of the user agreement page and the privacy policy page.
 */
public class AgreementBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user;
        private String pwd;

        public String getUser() {
            return user;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
