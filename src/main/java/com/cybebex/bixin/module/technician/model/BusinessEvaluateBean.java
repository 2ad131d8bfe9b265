/*
 * Reply shape of a comment list: a result code plus data, which holds one page of comments and
 * four totals as strings. Each comment carries the author's name and head picture, the text, the
 * time, star as a string, an int is_vip, a list of image addresses and a reply text.
 */
package com.cybebex.bixin.module.technician.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of comments with the counts per rating class.
 */
public class BusinessEvaluateBean {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson leaves this null when the reply omits the key, so callers must check it before
         * iterating. A page comes back as an empty list only if the server sends one.
         */
        private List<CommentListBean> comment_list;
        private String all_total;
        private String good_total;
        private String middle_total;
        private String bad_total;

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        public String getAll_total() {
            return all_total;
        }

        public String getGood_total() {
            return good_total;
        }

        public String getMiddle_total() {
            return middle_total;
        }

        public String getBad_total() {
            return bad_total;
        }

        public static class CommentListBean {
            private String username;
            private String content;
            private String create_time;
            private String star;
            private int is_vip;
            private String head;
            /**
             * Declared as ArrayList rather than List, so Gson builds an ArrayList and the list can
             * go straight to code that needs that type, such as the PhotoViewPageAdapter
             * constructor.
             */
            private ArrayList<String> img;
            private String reply_comment;

            public String getUsername() {
                return username;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStar() {
                return star;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public String getHead() {
                return head;
            }

            public ArrayList<String> getImg() {
                return img;
            }

            public String getReply_comment() {
                return reply_comment;
            }
        }
    }
}
