/*
 * Models a response whose data is a list of message entries, each nesting its sending user beside
 * from_user_id.
 */
package com.cybebex.bixin.module.localnews

data class NewsMessageRes(
    val data: List<NewMessageList>
) : NewsBasicRes() {
    data class NewMessageList(
        val content: String,
        val created_at: String,
        val from_user: FromUser,
        val from_user_id: Int,
        val id: Int,
        val moment_id: Int,
        val photo: String
    ) {
        /**
         * Sender details nested inside each message entry.
         */
        data class FromUser(
            val head: String,
            val id: Int,
            val nickname: String,
            val vip_end_time: Int
        )
    }
}
