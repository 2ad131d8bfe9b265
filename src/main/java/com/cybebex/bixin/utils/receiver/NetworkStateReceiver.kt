/*
 * Whenever a network-state broadcast arrives, logs the APN type that CommonUtil reports, using the
 * application context rather than the broadcast's context.
 */
package com.cybebex.bixin.utils.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.cybebex.bixin.app.App
import com.cybebex.bixin.utils.CommonUtil

class NetworkStateReceiver:BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("------", "网络状态改变了=${CommonUtil.getAPNType(App.getContext())}")

        CommonUtil.getAPNType(App.getContext())
    }

}
