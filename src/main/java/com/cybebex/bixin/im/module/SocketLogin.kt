package com.cybebex.bixin.im.module

/**
 * Login frame sent when the chat socket opens; data carries the user's api token.
 */
data class SocketLogin(
    val msg_type: String,
    val data: Data,
    val chat_id: String
) {
    data class Data(val token: String)
}
