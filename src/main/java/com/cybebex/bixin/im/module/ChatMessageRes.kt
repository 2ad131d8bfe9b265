/*
 * Nullable result and type wrap a required Detail holding the message id, text, send time, both
 * user ids and the sender's head and nickname.
 */
package com.cybebex.bixin.im.module

data class ChatMessageRes(
    val result: String? = null,
    val msg_type: String? = null,
    val data: Detail




) {
    data class Detail(
        val msg_id: Int,//消息id
        val msg: String,
        val send_time: Long,
        val to_uid: Int,
        val from_uid: Int,
        val from_head: String,
        val nickname: String
    )


}
