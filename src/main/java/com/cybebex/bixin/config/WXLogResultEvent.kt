/*
 * LiveEventBus event pairing a success flag with a WxLogBean.
 */
package com.cybebex.bixin.config

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.cybebex.bixin.Wxlog.WxLogBean

data class WXLogResultEvent( var isSuc: Boolean, var wxLogBean: WxLogBean ):LiveEvent {

}
