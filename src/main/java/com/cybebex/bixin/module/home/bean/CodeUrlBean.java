package com.cybebex.bixin.module.home.bean;

/**
 * Paths (below the server base address) of the SMS-code requests.
 */
public class CodeUrlBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String reg;
        private String login;

        public String getReg() {
            return reg;
        }

        public String getLogin() {
            return login;
        }
    }
}
