/*
 * Holds a message's result and mutable type, both nullable and defaulting to null.
 */
package com.cybebex.bixin.im.module

class BaseChatMessage(
    val result: String? = null,
    var msg_type: String? = null,
) {


}
