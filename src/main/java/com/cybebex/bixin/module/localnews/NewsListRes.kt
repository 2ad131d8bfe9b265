/*
 * Models a response listing local news posts; each post holds counters, its author and a nested
 * list of comments with their own authors. Being data classes, equality and copy follow the
 * declared fields.
 */
package com.cybebex.bixin.module.localnews

data class NewsListRes(
    val data: List<Data>,
) : NewsBasicRes() {
    /**
     * Only isLike, like_num, photos and is_vip are var, so these fields can change in place;
     * like_num is a String, unlike the other counts.
     */
    data class Data(
        val city: String,
        val comment_num: Int,
        val content: String,
        val fake_like_num: Int,
        val id: Int,
        var isLike: Int,
        var like_num: String,
        var photos: List<String>,
        val share_num: Int,
        val own: Int,
        val comments: List<Comments>,
        val created_at: String,
        val role: Int,
        var is_vip: Int,
        val user: User,
    ) {
        data class User(
            val head: String,
            val id: Int,
            val nickname: String,
        )

        data class Comments(
            val content: String,
            val created_at: String,
            val deleted_at: Any,
            val id: Int,
            val moments_id: Int,
            val own: Int,
            val updated_at: String,
            val user: User,
            val user_id: Int,
        ) {
            /**
             * Unlike the post-level User, this one also carries vip_end_time, so the two types are
             * not interchangeable.
             */
            data class User(
                val head: String,
                val id: Int,
                val nickname: String,
                val vip_end_time: Int,
            )
        }
    }
}
