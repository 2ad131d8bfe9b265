/*
 * Tracks whether the GPS location provider is on and reacts when that changes. The constructor
 * records the current state and asks the user to enable location at once if it is off. Each
 * broadcast then re-reads the provider and acts only when the value differs from the stored one,
 * so repeated broadcasts with no change do nothing. Turning on restarts the location service and
 * posts 0 on the autoFresh bus, while turning off shows the prompt again.
 */
package com.cybebex.bixin.utils.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.Gravity

import com.aries.ui.widget.alert.UIAlertView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.map.LocationService

class GpsStatusChange(val context: Context) : BroadcastReceiver() {

    private val  locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private var isOpen : Boolean

    init {
        isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if(!isOpen){
            popDialog()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        //如果gps状态改变，则执行相应的逻辑
        val status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if(isOpen!= status){
            if(status){
                LocationService.getInstance().start()
                LiveEventBus.get("autoFresh",Int::class.java).post(0)
            }else{
                popDialog()
            }
            // Stored after acting, so the next broadcast compares against the latest state.
            isOpen = status
        }
    }

    private fun popDialog(){
        val uiAlertView = UIAlertView(context)
        uiAlertView.setMessage("请打开定位服务", Gravity.CENTER)
        uiAlertView.setMinHeight(200)
        uiAlertView.setNegativeButton("取消", DialogInterface.OnClickListener { di, i ->
            uiAlertView.dismiss()
        })

        uiAlertView.setPositiveButton("设置", DialogInterface.OnClickListener { di, i ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS) //打开定位设置

            context.startActivity(intent)
            uiAlertView.dismiss()
        })

        uiAlertView.show()
    }
}
