/*
 * Holds a response with a list of fans, each with an id, nickname, head and a changeable follow
 * flag.
 */
package com.cybebex.bixin.module.technician.model

data class MyFansBean(
    val code: Int,
    val `data`: List<DataBean>,
    val msg: String,
    val result: Int,
    val status: String
) {
    data class DataBean(
        val head: String,
        val id: Int,
        var isFollow: Boolean = false,
        val nickname: String
    )
}
