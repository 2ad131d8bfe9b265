/*
 * LiveEventBus event carrying one mutable Boolean state flag.
 */
package com.cybebex.bixin.config

import com.jeremyliao.liveeventbus.core.LiveEvent

data class UpdateOrderState(var state:Boolean):LiveEvent {
}
