/*
 * Immutable type, text and time record that can be posted through LiveEventBus.
 */
package com.cybebex.bixin.im.module

import com.jeremyliao.liveeventbus.core.LiveEvent

data class ChatMessageDB(
    val type: String,
    val msg: String,
    val time: Long
) : LiveEvent
