/*
 * Reacts to broadcasts carrying an integer "type" extra. Type 1 restarts JWebSocketClientService,
 * and type 2 shows a blocking logout dialog and then stops that service. Any other value does
 * nothing, and so does a missing extra, which is read as -1. Exceptions thrown while handling are
 * caught and printed, so a failed service start or dialog does not escape onReceive.
 */
package com.cybebex.bixin.im.module

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.MainActivity
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.im.websocket.JWebSocketClientService
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.DimensUtil

class ChatReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            when (intent.getIntExtra("type", -1)) {
                1 -> {
                    Log.e("------", "接收到service销毁通知")
                    //重新启动服务
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        // From API 26 on the service is started with startForegroundService; older
                        // versions use startService.
                        context.startForegroundService(
                            Intent(
                                context,
                                JWebSocketClientService::class.java
                            )
                        )
                    else
                        context.startService(
                            Intent(
                                context,
                                JWebSocketClientService::class.java
                            )
                        )
                }
                2 -> {
                    Log.e("------", "接收 -异地登录弹框")
                    showKickAction(context)
                    // The service is stopped only after the dialog is shown, and the stop intent
                    // is built with the context from App.getContext() rather than the receiver's
                    // context.
                    context.stopService(
                        Intent(
                            App.getContext(),
                            JWebSocketClientService::class.java
                        )
                    )

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Brings MainActivity forward, posts 0 on the GotoHome channel, then shows a dialog that back
     * presses and outside touches cannot close, so it is dismissed only through the goto_login
     * button.
     */
    private fun showKickAction(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java))
        LiveEventBus.get<Any>("GotoHome").post(0)
        val dialog = Dialog(context)
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_chat_loginout, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()
        val dialogWindow = dialog.window
        val lp = dialogWindow?.attributes
        val screenwidth = DimensUtil.getScreenWidth(context)
        // The dialog is 70% of the screen width, so a 1080 px screen gives 756 px; the attributes
        // are applied after show().
        lp?.width = (screenwidth * 0.7).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp
        view.findViewById<View>(R.id.goto_login).setOnClickListener {
            // Stored account data is cleared before LoginActivity opens.
            AccountUtil.getInstance().clearUserInfo()
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
            dialog.dismiss()
        }
    }
}
