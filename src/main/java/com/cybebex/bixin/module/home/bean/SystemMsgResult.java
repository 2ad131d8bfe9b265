/*
 * Reply holding result, an error text and one data object with two summaries of the same shape.
 * Callers read result before data, because error carries the server's message otherwise.
 */
package com.cybebex.bixin.module.home.bean;

/**
 * Latest system and order message summaries, each with its unread count.
 */
public class SystemMsgResult {
    private int result;
    private String error;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MsgBean system_msg;
        private MsgBean order_msg;

        public MsgBean getSystem_msg() {
            return system_msg;
        }

        public MsgBean getOrder_msg() {
            return order_msg;
        }
    }

    /**
     * One class serves both system_msg and order_msg, so a field added here appears on both
     * summaries.
     */
    public static class MsgBean {
        private String created_at;
        private String title;
        private int count;

        public String getCreated_at() {
            return created_at;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }
    }
}
