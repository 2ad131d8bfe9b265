package com.cybebex.bixin.module.technician.model;

/**
 * Reply of a follow toggle: data.type is "add" or "delete".
 */
public class ChangeFollowStatus {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;

        public String getType() {
            return type;
        }
    }
}
