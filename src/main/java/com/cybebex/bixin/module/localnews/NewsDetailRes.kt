/*
 * Data model for a local-news detail response: one moment plus its comments, each with its
 * poster's profile. NewsDetailRes extends NewsBasicRes and adds only the data property.
 */
package com.cybebex.bixin.module.localnews

data class NewsDetailRes(
    val data: NewsDetails
) : NewsBasicRes() {

    data class NewsDetails(
        val comments: List<Comments>,
        val moment: Moment
    )

    /**
     * like_num and isLike are the only var fields, so they can be changed on an existing instance.
     * like_num and fake_like_num are strings, so counting with them needs parsing first.
     */
    data class Moment(
        val city: String,
        val comment_num: Int,
        val content: String,
        val created_at: String,
        val deleted_at: Any,
        val fake_like_num: String,
        val hide: Int,
        val id: Int,
        val is_vip: Int,
        val lat: String,
        var like_num: String,
        val lng: String,
        val photos: List<String>,
        val role: Int,
        val share_num: Int,
        val updated_at: String,
        val user: User,
        val user_id: Int,
        val own: Int,
        var isLike: Int,
    )

    data class User(
        val head: String,
        val id: Int,
        val nickname: String,
        val vip_end_time: Int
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
         * Has the same fields as the outer User but is a separate type, so a comment's user cannot
         * be passed where NewsDetailRes.User is expected.
         */
        data class User(
            val head: String,
            val id: Int,
            val nickname: String,
            val vip_end_time: Int
        )
    }
}
