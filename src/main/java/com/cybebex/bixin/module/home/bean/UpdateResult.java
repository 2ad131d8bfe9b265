/*
 * Update-check reply nested under data: an int flag, the download url, the notes text and
 * version_name, all read-only.
 */
package com.cybebex.bixin.module.home.bean;

/**
 * Reply of the update check; MainActivity downloads data.url when is_update is 1.
 */
public class UpdateResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, not a boolean: compare it with 1. A reply without it reads 0.
         */
        private int is_update;
        private String url;
        private String content;
        private String version_name;

        public int getIs_update() {
            return is_update;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getVersion_name() {
            return version_name;
        }
    }
}
