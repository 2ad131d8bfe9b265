/*
 * Login reply: the shared BaseResponse status plus a nested data bean holding the account's
 * profile, ids and tokens, all as read-only Strings.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * Reply of a login: the account and its tokens.
 */
public class UserResult extends BaseResponse {
    private DataBean data;

    /**
     * Returns the same text as getError, under the name msg.
     */
    public String getMsg() {
        return getError();
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String head_img;
        private String uid;
        private String baichuan_id;
        private String baichuan_pwd;
        private String token;
        /**
         * is_new is a String rather than a boolean, so any test on it compares text.
         */
        private String is_new;
        private String api_token;

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getUid() {
            return uid;
        }

        public String getBaichuan_id() {
            return baichuan_id;
        }

        public String getBaichuan_pwd() {
            return baichuan_pwd;
        }

        public String getToken() {
            return token;
        }

        public String getIs_new() {
            return is_new;
        }

        public String getApi_token() {
            return api_token;
        }
    }
}
