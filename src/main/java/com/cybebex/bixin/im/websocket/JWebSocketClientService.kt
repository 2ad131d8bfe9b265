/*
 * Runs a foreground service that keeps one WebSocket connection to the chat server, logs in with a
 * stored token on open, and reconnects with a growing delay after each close. Each incoming JSON
 * frame is parsed once for its type and result, then parsed again into the matching response type.
 * Each handler writes messages and contact records to the local database and announces changes on
 * the event bus. The contact-id cache in the companion object decides whether a sender already has
 * a record, so it is reloaded whenever a record is created.
 */
package com.cybebex.bixin.im.websocket

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.module.BaseChatMessage
import com.cybebex.bixin.im.module.ChatMessageDB
import com.cybebex.bixin.im.module.ChatMessageRes
import com.cybebex.bixin.im.module.ChatRecordDB
import com.cybebex.bixin.im.module.SocketLogin
import com.cybebex.bixin.im.module.SocketLoginRes
import com.cybebex.bixin.im.module.UnReadDetailRes
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.CommonUtil
import com.cybebex.bixin.utils.PreferenceHelper

import java.net.URI

import org.java_websocket.handshake.ServerHandshake

class JWebSocketClientService : Service() {

    private var uri: URI? = null

    companion object {
        /**
         * Holds the contact ids of existing chat records as strings, shared by every instance.
         * Frame handlers test membership with from_uid.toString().
         */
        var recordList = mutableListOf<String>()
    }

    var client: JWebSocketClient? = null
    private val mBinder = JWebSocketClientBinder()

    /**
     * Cleared only in onDestroy, so closes after destruction schedule no further reconnect.
     */
    var isNeedReConnect = true
    val gson = Gson()

    /**
     * Built with the no-argument constructor while the service is constructed, so it posts to that
     * thread's looper.
     */
    var handler = Handler()
    var runnable: Runnable? = null
    /**
     * Reconnect delay in seconds, grown by the runnable before each attempt.
     */
    var schedulerTime = 1L
    fun flushRecordList() {
        Log.e("------", "flushRecordList")
        recordList.clear()
        recordList.addAll(ChatDBManger.getInstance().selectChatRecordFromID())
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        Log.e("--------", "webSocket onCreate")
        sendForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        initSocketClient()
        // Replaces the cached list with a fresh query on each start. START_STICKY asks the system
        // to recreate the service if it is killed.
        recordList = ChatDBManger.getInstance().selectChatRecordFromID()
        Log.e("--------", "webSocket onStartCommand")
        return Service.START_STICKY
    }

    fun initSocketClient() {
        // Repeated start commands keep an open connection instead of building a second client.
        if (client != null && client!!.isOpen) {
            return
        }
        // The chat server listens on the HTTP server's port + 1, path "/".
        val base = URI.create(ConfigServerInterface.BASE_COM_URL)
        // For example, a base port of 8080 gives a ws URI on port 8081 with the same host.
        val uri = URI("ws", null, base.host, base.port + 1, "/", null, null)
        this.uri = uri
        client = object : JWebSocketClient(uri) {
            override fun onMessage(message: String) {
                super.onMessage(message)
                Log.e("--------", "收到的消息：" + CommonUtil.decode(message))
                // This first parse reads only the envelope fields. Each branch below parses the
                // same string again into its own response type.
                val frame = gson.fromJson(message, BaseChatMessage::class.java)

                if (frame != null && frame.result.equals("success")) {

                    when (frame.msg_type) {
                        "login" -> {
                            PreferenceHelper.putString("head",gson.fromJson(message,SocketLoginRes::class.java).data.head)
                        }
                        //未读消息
                        "unread_msg_list" -> {
                            val data = gson.fromJson(message, UnReadDetailRes::class.java)
                            val detail = data.data
                            //联系人列表是否包含send_uid  有 更新未读消息 没有 新建消息并存入消息数据库
                            if (recordList.contains(data.data.from_uid.toString())) {
                                // For a known sender, the record gets the latest head and
                                // nickname, and its count is the number of messages in this batch.
                                ChatDBManger.getInstance().updateRecordInfo(PreferenceHelper.getString("uid", ""), PreferenceHelper.getString("uid", "") + "_" + detail.from_uid, detail.from_head, detail.nickname, detail.msg_list.size)
                            } else {
                                // For a new sender, the record's preview text and time come from
                                // the last message in the list, and its count is the batch size.
                                ChatDBManger.getInstance().createChatRecord(ChatRecordDB(PreferenceHelper.getString("uid", "") + "_" + data.data.from_uid, data.data.from_uid.toString(), data.data.nickname, data.data
                                        .from_head, data.data.msg_list[data.data.msg_list.size - 1].msg, data.data.msg_list[data.data.msg_list.size -1].send_time, data.data.msg_list.size))
                                // The inner binder resolves to this service, so this reloads the
                                // companion cache and later frames see the new contact.
                                JWebSocketClientBinder().service.flushRecordList()
                                LiveEventBus.get<Any>("navigationBade").post(0)
                            }

                            //创建消息
                            val msgList = mutableListOf<ChatMessageDB>()
                            for (msg in data.data.msg_list)
                                // Every unread message is stored with marker "2", as priv_msg
                                // does, while self_msg uses "1".
                                msgList.add(ChatMessageDB("2", msg.msg, msg.send_time))
                            // Message tables are named "msg" plus the record key, for example
                            // msg7_42.
                            ChatDBManger.getInstance().insertMessage("msg" + PreferenceHelper.getString("uid", "") + "_" + data.data.from_uid, msgList)
                        }
                        // 接收自己发出消息
                        "self_msg" -> {
                            val data = gson.fromJson(message, ChatMessageRes::class.java)
                            val messageDB = ChatMessageDB("1", data.data.msg, data.data.send_time)
                            ChatDBManger.getInstance().insertMessage("msg" + PreferenceHelper.getString("uid", "") + "_" + data.data.to_uid, messageDB)
                            // The message is stored either way, but it is pushed to the screen
                            // only when ChatActivity is in front and showing this recipient.
                            if (CommonUtil.isForeground(App.getContext(), "ChatActivity") && ConfigServerInterface.currChat == data.data.to_uid) {
                                LiveEventBus.get<Any>("newMessage").post(messageDB)
                            }
                        }
                        // 接收对方反回消息
                        "priv_msg" -> {
                            val data = gson.fromJson(message, ChatMessageRes::class.java)
                            val messageDB = ChatMessageDB("2", data.data.msg, data.data.send_time)
                            ChatDBManger.getInstance().insertMessage("msg" + PreferenceHelper.getString("uid", "") + "_" + data.data.from_uid, messageDB)
                            //联系人列表是否包含发消息人
                            if (recordList.contains(data.data.from_uid.toString())) {
                                //在聊天界面更新界面 否则更新未读消息
                                if (CommonUtil.isForeground(App.getContext(), "ChatActivity") && ConfigServerInterface.currChat == data.data.from_uid) {
                                    LiveEventBus.get<Any>("newMessage").post(messageDB)
                                } else {
                                    // When the chat is not on screen, the record's counter is
                                    // updated instead.
                                    ChatDBManger.getInstance().updateRecordNum(PreferenceHelper.getString("uid", ""), PreferenceHelper.getString("uid", "") + "_" + data.data.from_uid, 1, 2)
                                }
                            } else {
                                val recordDB = ChatRecordDB(PreferenceHelper.getString("uid", "") + "_" + data.data.from_uid, data.data.from_uid.toString(), data.data.nickname, data.data.from_head, data.data.msg, data.data.send_time, 1)
                                ChatDBManger.getInstance().createChatRecord(recordDB)
                                JWebSocketClientBinder().service.flushRecordList()
                                LiveEventBus.get<Any>("navigationBade").post(0)
                            }
                            // Runs for every priv_msg, whether the sender is known or new.
                            playRingTong()
                        }
                        "tcdt" -> {
                            LiveEventBus.get<Any>("localNewsMessage").post("")
                            playRingTong()
                        }
                        "not_is_vip" -> {
                            LiveEventBus.get<Any>("ChatIsNotVip").post("这货不是会员啊")
                        }
                    }
                    // Posted after every success frame, whatever its type, including types no
                    // branch handles.
                    LiveEventBus.get("recordListChange", String::class.java).post("")
                } else if (frame.result == "error" && frame.msg_type == "kick") {
                    //账号被登陆
                    AccountUtil.getInstance().clearUserInfo()
                    val intent = Intent("com.bixin.chatreceiver")
                    intent.putExtra("type", 2)
                    sendOrderedBroadcast(intent, null)
                    stopSelf()
                }
            }

            override fun onOpen(handshakedata: ServerHandshake?) {
                super.onOpen(handshakedata)
                // A successful open cancels any pending reconnect, but schedulerTime is not reset,
                // so later closes wait the grown delay.
                runnable?.let {
                    handler.removeCallbacks(runnable)
                }
                Log.e("------", "onOpen login = "+PreferenceHelper.getString("SocketToken", ""))
                // With no stored token, the connection stays open and no login frame is sent.
                if (PreferenceHelper.getString("SocketToken", "") == "")
                    return
                val login = SocketLogin("login", SocketLogin.Data(PreferenceHelper.getString("SocketToken", "")), "")
                client?.send(gson.toJson(login, SocketLogin::class.java))
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                // The reconnect is scheduled before the base close handling runs.
                if (isNeedReConnect) {
                    reConnectWs()
                }
                super.onClose(code, reason, remote)

            }

            //重连机制
            private fun reConnectWs() {
                if (runnable == null)
                    // Created once and reused. Each post reads the delay before this increment
                    // runs.
                    runnable = Runnable {
                        if (schedulerTime < 120)
                            schedulerTime += 5
                        // runs on the main thread: reconnect() connects on the client's own thread
                        client?.reconnect()
                    }
                // Delays go 1 s, 6 s, 11 s and so on up to 116 s. The next increment gives 121 s,
                // which then stays because 121 is not below 120.
                handler.postDelayed(runnable, schedulerTime * 1000)
            }

            private fun playRingTong() {
                // Sound is requested only when ChatActivity is not in front.
                if (!CommonUtil.isForeground(App.getContext(), "ChatActivity")) {
                    LiveEventBus.get<Any>("messageVoice").post("")
                }
            }
        }

        webSocketConnect()
    }

    private fun webSocketConnect() {
        // connectBlocking waits for the handshake, so it runs off the main thread.
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    client?.connectBlocking()
                    // Applied after the handshake returns. Java-WebSocket takes this value in
                    // seconds.
                    client?.setConnectionLostTimeout(10)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }.start()
    }

    // 发送前台服务通知
    private fun sendForegroundNotification() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O, and NotificationCompat ignores the
        // channel id on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel("serviceId",
                    "WS", NotificationManager.IMPORTANCE_HIGH))
        }
        val notification = NotificationCompat.Builder(this, "serviceId")
                .setContentTitle("正在运行中")
                .setSmallIcon(R.mipmap.icon)
                .setAutoCancel(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .build()
        // Called from onCreate, so the service is in the foreground, under notification id 1,
        // before any command is handled.
        startForeground(1, notification)

    }

    override fun onDestroy() {

        super.onDestroy()
        Log.e("------", "webSocket  OnDestroy")
        // Cleared before close, so the resulting onClose schedules no reconnect.
        isNeedReConnect = false
        client?.close()
        // Receivers get type 1 only while a socket token is still stored.
        if (PreferenceHelper.getString("SocketToken", "") != "") {
            val intent = Intent("com.bixin.chatreceiver")
            intent.putExtra("type", 1)
            sendBroadcast(intent)
        }
    }

    /**
     * Returns the outer service itself, so bound clients call its methods directly.
     */
    inner class JWebSocketClientBinder : Binder() {
        val service: JWebSocketClientService
            get() = this@JWebSocketClientService
    }
}
