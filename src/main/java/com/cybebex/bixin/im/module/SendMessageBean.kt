/*
 * Outgoing message: only data and to_uid are required, the rest have defaults, and data stays
 * mutable.
 */
package com.cybebex.bixin.im.module

data class SendMessageBean(
    val msg_type: String? = "priv_chat",
    var data: String,
    val to_uid: String,
    val chat_id: String = "",
    val to_login_from: String? = "shop",
    val type: Int = 1,
    val extra: String? = null,
) {
}
