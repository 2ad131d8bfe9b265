package com.cybebex.bixin.config

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.cybebex.bixin.module.home.bean.City

/**
 * LiveEventBus event carrying the chosen City and the "from" value of the screen that asked for it.
 */
data class SelectCityData( val cityBean: City , val from:Int ):LiveEvent{
}
