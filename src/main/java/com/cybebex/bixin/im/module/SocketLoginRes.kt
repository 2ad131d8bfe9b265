package com.cybebex.bixin.im.module

/**
 * Server answer to the login frame; data.head is the user's avatar.
 */
data class SocketLoginRes(
    val data: Data
) {
    data class Data(val head: String)
}
