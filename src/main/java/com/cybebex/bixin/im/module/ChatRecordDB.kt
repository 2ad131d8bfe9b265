/*
 * Conversation summary row: last_time defaults to the creation time, un_read to zero and last_msg
 * to empty.
 */
package com.cybebex.bixin.im.module

data class ChatRecordDB(
    val uid_fid: String?,
    val fid: String?,
    val fname: String?,
    val fCover: String?,
    val last_msg: String? = "",
    val last_time: Long = System.currentTimeMillis(),
    val un_read: Int = 0
)
