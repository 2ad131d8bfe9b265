/*
 * Reply with a result code and the list of tracking steps, each with title, subtitle, content,
 * time text and a list of cover strings.
 */
package com.cybebex.bixin.module.self.model;

import java.util.List;

/**
 * The steps of an order, newest first as the server sends them.
 */
public class OrderTracking {
    /**
     * A plain int code; the class does not extend BaseResponse, so callers read success from this
     * value themselves.
     */
    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String subtitle;
        private String content;
        private String cdate;
        private List<String> json_cover;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getContent() {
            return content;
        }

        public String getCdate() {
            return cdate;
        }

        public List<String> getJson_cover() {
            return json_cover;
        }
    }
}
