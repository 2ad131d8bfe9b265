/*
 * LiveEventBus event that carries one mutable AddressBean.
 */
package com.cybebex.bixin.config

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.cybebex.bixin.module.self.model.AddressBean

data class ServiceBeanEvent(var addressBean:AddressBean):LiveEvent {
}
