/*
 * Wraps a page in two levels: result, then data, whose own data list holds the rows. A row is
 * reached as getData().getData().get(i), and the outer data object can itself be absent.
 */
package com.cybebex.bixin.module.home.bean;

import java.util.List;

/**
 * One page of system or order messages; a null inner data list means no more rows.
 */
public class StytemMsgListReulst {
    private int result;
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String title;
            private String content;
            /**
             * Kept as the raw string from the reply; no parsing happens here.
             */
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
