package com.cybebex.bixin.module.home.bean;

/**
 * Image check switch: auth "1" turns it on after num starts.
 */
public class StartPhotoValidationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String auth;
        private int num;

        public String getAuth() {
            return auth;
        }

        public int getNum() {
            return num;
        }
    }
}
