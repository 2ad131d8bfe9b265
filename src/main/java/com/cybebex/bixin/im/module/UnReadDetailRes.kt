package com.cybebex.bixin.im.module

/**
 * Messages from one sender that arrived while the user was away.
 */
data class UnReadDetailRes(
    val data: Detail
) {
    data class Detail(
        val from_uid: Int,
        val from_head: String,
        val nickname: String,
        val msg_list: List<Item>
    )

    data class Item(
        val msg: String,
        val send_time: Long
    )
}
