package com.cybebex.bixin.config

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * LiveEventBus event carrying the code of a WeChat login (empty when it was refused or cancelled).
 */
data class WXCode(var code:String):LiveEvent {
}
