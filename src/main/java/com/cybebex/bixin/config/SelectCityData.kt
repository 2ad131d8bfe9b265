package com.cybebex.bixin.config

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.cybebex.bixin.module.home.bean.City

/**
 * LiveEventBus event carrying the chosen City and the isNeed value.
 */
data class SelectCityData( val cityBean: City , val isNeed:Int ):LiveEvent{
}
