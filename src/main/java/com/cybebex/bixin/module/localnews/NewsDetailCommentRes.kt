/*
 * Models a comment-list response: Comments entries, each with a nested User author, alongside the
 * inherited status fields.
 */
package com.cybebex.bixin.module.localnews

/**
 * Generated equals and hashCode compare only data, not the inherited status fields.
 */
data class NewsDetailCommentRes(val data: List<Comments>) : NewsBasicRes() {


    data class Comments(val content: String,
                        val created_at: String,
                        val deleted_at: Any,
                        val id: Int,
                        val moments_id: Int,
                        val own: Int,
                        val updated_at: String,
                        val user: User,
                        val user_id: Int) {

        data class User(val head: String, val id: Int, val nickname: String, val vip_end_time: Int)

    }
}
