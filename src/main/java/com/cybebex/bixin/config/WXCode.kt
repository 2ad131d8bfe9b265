package com.cybebex.bixin.config

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * LiveEventBus event whose isSuc holds a String, not a Boolean.
 */
data class WXCode(var isSuc:String):LiveEvent {
}
