/*
 * Server reply listing the user's comments, each with author, creation time, star score, text,
 * shop and item names, and the reply text.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

import java.util.List;

/**
 * The user's own comments; a null reply_comment means the shop has not answered.
 */
public class CommentResult extends BaseResponse {
    /**
     * This field has no setter; only the getter exposes it, and so the list comes only from the
     * reply.
     */
    private List<CommentBean> comment;

    public List<CommentBean> getComment() {
        return comment;
    }

    public static class CommentBean {
        private String id;
        private String nickname;
        private String create_time;
        /**
         * A float rather than an int, so fractional scores keep their value.
         */
        private float star;
        private String content;
        private String s_name;
        private String good_name;
        private String reply_comment;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public float getStar() {
            return star;
        }

        public String getContent() {
            return content;
        }

        public String getS_name() {
            return s_name;
        }

        public String getGood_name() {
            return good_name;
        }

        public String getReply_comment() {
            return reply_comment;
        }
    }
}
