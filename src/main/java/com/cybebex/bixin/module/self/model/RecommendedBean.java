/*
 * Reply with an int result code and one nested content string; it does not extend BaseResponse.
 */
package com.cybebex.bixin.module.self.model;

/**
 * An image page: data.content is the image address.
 */
public class RecommendedBean {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
