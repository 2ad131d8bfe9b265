/*
 * Shows a one-to-one chat screen: it loads stored messages for the current chat from the local
 * database page by page, appends live messages that arrive over LiveEventBus, and sends typed text
 * as Gson JSON through a WebSocket client taken from a bound JWebSocketClientService. The client
 * field is only set in onServiceConnected, so sending depends on a bind having completed, which
 * onResume starts. A closed or missing socket shows hudDialog, rebuilds the connection and
 * rebinds, and the next connection dismisses the dialog. Alongside chat it fetches the follow
 * status and an optional goods card over Volley, opens a VIP dialog on a bus event, and requests
 * the call-phone permission.
 */
package com.cybebex.bixin.im.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import android.os.IBinder
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.module.ChatMessageDB
import com.cybebex.bixin.im.module.SendMessageBean
import com.cybebex.bixin.im.websocket.JWebSocketClient
import com.cybebex.bixin.im.websocket.JWebSocketClientService
import com.cybebex.bixin.map.LocationService
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.self.act.OpenVipAty
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.technician.model.ChangeFollowStatus
import com.cybebex.bixin.module.technician.model.ChatGoofsInfoBean
import com.cybebex.bixin.module.technician.model.UserFollowBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.CommonUtil
import com.cybebex.bixin.utils.PopwindowUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.RxPermissionListener
import com.cybebex.bixin.utils.RxPermissionManager
import com.cybebex.bixin.utils.statusbar.StatusBarUtil
import com.cybebex.bixin.widget.other.RoundButton
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Implements OnRefreshListener so that a pull-down on the chat list loads older stored messages
 * through onRefresh.
 */
class ChatActivity : BaseActivity(), OnRefreshListener {
    var adapter: ChatAdapter? = null
    private var client: JWebSocketClient? = null
    private var binder: JWebSocketClientService.JWebSocketClientBinder? = null
    private var jWebSClientService: JWebSocketClientService? = null
    /**
     * Stays 0 until getFollowStatus answers, then is 1 when the server reports not followed and 2
     * when followed; changeFollowStatus moves it between 1 and 2, and the status button hands it
     * to PopwindowUtil.
     */
    private var status = 0
    /**
     * Number of the last stored history page loaded; it starts at 1 and onRefresh increments it
     * before each query.
     */
    private var page = 1
    private var fName: String? = "聊天"
    private var fHead: String? = ""
    var list: MutableList<ChatMessageDB>? = null
    private var toLoginFrom = "shop"
    /**
     * The value "-1" means no goods extra was given, and initViews then skips the goods card
     * request.
     */
    private var shopAddressId: String = "-1"
    var hudDialog: KProgressHUD? = null
    /**
     * Holds the current binding so the next bindService call and onDestroy can unbind it.
     */
    private var serviceConnection: ServiceConnection? = null
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_i_m
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun initViews() {
        fName = intent.getStringExtra("fNAME")
        fHead = intent.getStringExtra("fHead")
        toLoginFrom = intent.getStringExtra("LoginFrom")!!
        // A missing goodsId extra makes the !! throw, which is caught here so shopAddressId keeps
        // "-1".
        try {
            shopAddressId = intent.getStringExtra("goodsId")!!
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.title_center).text = fName
        initData()
        getFollowStatus()
        if (shopAddressId != "-1") {
            getGoodsInfo()
        }
        initListener()
        // Shown whenever a send finds the socket closed or missing; it is cancellable so the user
        // can close it without waiting for the reconnect.
        hudDialog = KProgressHUD.create(this).setDetailsLabel("正在重新连接中...").setCancellable(true)
        getrxPermissions()
    }

    private fun initListener() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        findViewById<SmartRefreshLayout>(R.id.chat_fresh).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.chat_fresh).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.chat_fresh).setEnableLoadMore(false)
        findViewById<ImageView>(R.id.title_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.subscribe_tv).setOnClickListener {
            onBackPressed()
        }
        findViewById<RoundButton>(R.id.chat_status).setOnClickListener {
            // The first lambda toggles following through changeFollowStatus in either branch; the
            // second starts a direct phone call, which needs the CALL_PHONE permission requested
            // in getrxPermissions.
            PopwindowUtil.showPopwindow(status, this@ChatActivity,
                    {
                        if (status == 1) {
                            changeFollowStatus()
                        } else {
                            changeFollowStatus()
                        }
                    }) {
                val intent = Intent(Intent.ACTION_CALL)
                val data = Uri.parse("tel:4000000000")
                intent.data = data
                startActivity(intent)
            }
        }
        // Each live message is appended at the end of the adapter data, announced as one item
        // inserted at the last index, and then scrolled into view; observing with this activity as
        // owner ties the subscription to its lifecycle.
        LiveEventBus.get("newMessage", ChatMessageDB::class.java).observe(this, Observer {
            if (it != null) {
                adapter?.data?.add(it)
                adapter?.notifyItemInserted(adapter!!.itemCount - 1)
                recyclerScrollLast()
            }
        })
        LiveEventBus.get("ChatIsNotVip", String::class.java).observe(this, Observer {
            opVipDialog()
        })
        // Scrolls to the newest message when the finger lifts off the input; returning false lets
        // the EditText still handle the touch for focus and cursor.
        findViewById<EditText>(R.id.chat_edit).setOnTouchListener { view, event ->
            if (event!!.action == MotionEvent.ACTION_UP) {
                recyclerScrollLast()
            }
            false
        }
        findViewById<EditText>(R.id.chat_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The send button is enabled only when the trimmed text is non-empty, so input of
                // only spaces such as "   " keeps it disabled at half opacity.
                if (s!!.toString().trim().isNotEmpty()) {
                    findViewById<RoundButton>(R.id.send_message).alpha = 1f
                    findViewById<RoundButton>(R.id.send_message).isEnabled = true
                } else {
                    findViewById<RoundButton>(R.id.send_message).alpha = 0.5f
                    findViewById<RoundButton>(R.id.send_message).isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<RoundButton>(R.id.send_message).setOnClickListener {
            if (findViewById<EditText>(R.id.chat_edit).text.toString().trim().isNotEmpty()) {
                // The message carries the trimmed text, and currChat fills two of its fields.
                val bean = SendMessageBean(
                        null,
                        findViewById<EditText>(R.id.chat_edit).text.toString().trim(),
                        ConfigServerInterface.currChat.toString(),
                        ConfigServerInterface.currChat.toString(),
                        toLoginFrom,
                        1,
                        null
                )
                try {
                    // client!! throws NullPointerException while no service connection has set
                    // client yet; that case is caught below.
                    if (client!!.isOpen) {
                        client?.send(Gson().toJson(bean, SendMessageBean::class.java))
                        findViewById<EditText>(R.id.chat_edit).setText("")
                    } else {
                        // Socket closed: show the dialog, close the old client, ask the service
                        // for a new one and rebind so onServiceConnected picks it up; the typed
                        // text stays in the field for a later send.
                        hudDialog!!.show()
                        client!!.close()
                        jWebSClientService?.initSocketClient()
                        bindService()
                    }
                } catch (e: NullPointerException) {
                    // No client has been set yet, so the dialog is shown and a bind is started;
                    // this message is not sent.
                    hudDialog!!.show()
                    bindService()
                }
            }
        }
        // The input rejects emoji through the CommonUtil filter and caps text at 500 characters.
        val filters =
                arrayOf<InputFilter>(CommonUtil.getInputFilterProhibitEmoji(), InputFilter.LengthFilter(500))
        findViewById<EditText>(R.id.chat_edit).filters = filters
    }

    private fun recyclerScrollLast() {
        // The scroll runs 200 ms later on the RecyclerView, and only when list and adapter both
        // have items, so it does nothing on an empty chat.
        findViewById<RecyclerView>(R.id.chat_recycler).postDelayed({
            if (!list.isNullOrEmpty() && adapter != null && adapter!!.itemCount > 0) {
                findViewById<RecyclerView>(R.id.chat_recycler).scrollToPosition(adapter!!.itemCount - 1)
            }
        }, 200)
    }

    private fun initData() {
        // The table key is "msg" + uid + "_" + currChat, so uid "7" and chat 42 give "msg7_42";
        // page 1 is the first load.
        list = ChatDBManger.getInstance()
                .selectMessageData("msg" + PreferenceHelper.getString("uid", "") + "_" + ConfigServerInterface.currChat, page)
        // The adapter is built around list, and onRefresh later inserts older pages into that same
        // list.
        adapter = ChatAdapter(this@ChatActivity, list!!, fHead!!)
        findViewById<RecyclerView>(R.id.chat_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.chat_recycler).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.chat_recycler).adapter = adapter
        recyclerScrollLast()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the service by class name when it is not running, using the application context
        // so the start does not depend on this activity.
        if (!CommonUtil.isServiceWork(this, "com.cybebex.bixin.im.websocket.JWebSocketClientService")) {
            Log.e("------", "服务已经死亡 重新启动服务")
            App.getContext().startService(
                    Intent(
                            App.getContext(),
                            JWebSocketClientService::class.java
                    )
            )
        }
        try {
            // The ping works as a probe: if it throws, the old client is closed, the service
            // builds a new one and a bind is started.
            client?.sendPing()
        } catch (e: Exception) {
            client?.close()
            jWebSClientService?.initSocketClient()
            bindService()
            Log.e(TAG, "ping test error ,reconnect")
        }
        // This bind runs on every resume, unbinding any connection made in the catch block above,
        // so each resume ends with one fresh binding.
        bindService()
    }

    private fun bindService() {
        Log.e("------", "开始绑定服务")
        // A new ServiceConnection is made per call and the previous one is unbound, so only one
        // stays bound. Every onServiceConnected replaces binder, service and client and dismisses
        // hudDialog with !!, so hudDialog must be created before the first bind.
        serviceConnection?.let { unbindService(it) }
        serviceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {

            }

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                binder = service as JWebSocketClientService.JWebSocketClientBinder
                jWebSClientService = binder!!.service
                client = jWebSClientService?.client
                hudDialog!!.dismiss()
            }
        }
        this@ChatActivity.bindService(
                Intent(
                        this@ChatActivity,
                        JWebSocketClientService::class.java
                ), serviceConnection!!, Context.BIND_AUTO_CREATE
        )
    }

    override fun onDestroy() {
        // Unbinding before super releases the last connection; the client itself is not closed
        // here and stays with the service.
        serviceConnection?.let { unbindService(it) }
        super.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Each pull loads the next older page and inserts it at index 0 before a full redraw; for
        // example, page 3 returning 12 rows puts 12 rows on top, and since 12 is below 20 the pull
        // is then disabled, while 20 rows leave it enabled.
        page++
        val pageList = ChatDBManger.getInstance()
                .selectMessageData("msg" + PreferenceHelper.getString("uid", "") + "_" + ConfigServerInterface.currChat, page)
        list?.addAll(0, pageList)
        adapter?.notifyDataSetChanged()
        if (pageList.size < 20) {
            findViewById<SmartRefreshLayout>(R.id.chat_fresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.chat_fresh).setEnableRefresh(false)
        } else findViewById<SmartRefreshLayout>(R.id.chat_fresh).finishRefresh()
    }

    private fun opVipDialog() {
        val dialog = Dialog(this@ChatActivity)
        dialog.setCanceledOnTouchOutside(false)
        val rootView = LayoutInflater.from(this@ChatActivity).inflate(R.layout.open_vip_dialog, null)
        dialog.setContentView(rootView)
        dialog.show()
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        val wm = windowManager
        val d = wm?.defaultDisplay// 获取屏幕宽、高用
        val p = Point()
        d?.getSize(p)
        val params = dialog.window?.attributes
        params?.dimAmount = 0.6f
        // The dialog is 70% of the screen width, so a 1080 px wide display gives 756 px; height
        // wraps content, and the attributes are applied after show().
        params?.width = (p.x * 0.7).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params
        rootView.findViewById<ImageView>(R.id.vip_cancel).setOnClickListener {
            if (dialog.isShowing)
                dialog.dismiss()
        }
        rootView.findViewById<RoundButton>(R.id.vip_sure).setOnClickListener {
            // Logged-in users go to OpenVipAty and others to LoginActivity; the dialog closes in
            // both cases.
            if (AccountUtil.getInstance().isLogin) {
                startActivity(Intent(this@ChatActivity, OpenVipAty::class.java))
            } else {
                val intent = Intent(
                        this@ChatActivity,
                        LoginActivity::class.java
                )
                startActivity(intent)
            }
            dialog.dismiss()
        }
    }

    private fun getGoodsInfo() {
        SelfDataTool.getInstance()
                .getGoodsInfo(false, this@ChatActivity, shopAddressId, object : VolleyCallBack<ChatGoofsInfoBean> {
                    @SuppressLint("SetTextI18n")
                    override fun loadSucceed(result: ChatGoofsInfoBean?) {
                        // Only result 1 reveals the goods card and fills it; any other result or a
                        // failed request leaves the card as the layout defines it.
                        if (result!!.result == 1) {
                            findViewById<CardView>(R.id.goods_info).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_sname).text = result.data.lable
                            findViewById<TextView>(R.id.tv_prince).text = "¥ " + result.data.price
                            findViewById<TextView>(R.id.tv_old_prince).text = result.data.o_price.toString()
                            // Draws the old price struck through.
                            findViewById<TextView>(R.id.tv_old_prince).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                            findViewById<TextView>(R.id.tv_unit).text = result.data.unit
                            findViewById<TextView>(R.id.tv_order_count).text = "已售 " + result.data.volume
                            // Loads the goods image with corners rounded at radius 15 and margin
                            // 0.
                            Glide.with(this@ChatActivity).load(result.data.img)
                                    .bitmapTransform(RoundedCornersTransformation(this@ChatActivity, 15, 0)).into(findViewById<ImageView>(R.id.iv_header))
                        }
                    }

                    override fun loadFailed(error: VolleyError?) {
                    }
                })
    }

    private fun getFollowStatus() {
        SelfDataTool.getInstance()
                .getLikeStatus(false, this@ChatActivity, ConfigServerInterface.currChat.toString(), object : VolleyCallBack<UserFollowBean> {
                    override fun loadSucceed(result: UserFollowBean) {
                        // With result 1, isData true sets status 2 and false sets 1; other results
                        // and failed requests leave status unchanged.
                        if (result.result == 1) {
                            if (result.isData) {
                                status = 2
                            } else {
                                status = 1
                            }
                        }
                    }

                    override fun loadFailed(error: VolleyError?) {
                    }
                })
    }

    private fun changeFollowStatus() {
        SelfDataTool.getInstance()
                .changeFollowStatus(false, this@ChatActivity, ConfigServerInterface.currChat.toString(), object : VolleyCallBack<ChangeFollowStatus> {
                    override fun loadSucceed(result: ChangeFollowStatus) {
                        if (result.result == 1) {
                            // Type "add" sets status 2 and "delete" sets 1, matching
                            // getFollowStatus; any other type or a failure leaves status as it
                            // was.
                            if (result.data.type == "add") {
                                status = 2
                            } else if (result.data.type == "delete") {
                                status = 1
                            }
                        }
                    }

                    override fun loadFailed(error: VolleyError?) {
                    }
                })
    }

    /**
     * Requests CALL_PHONE, and only on acceptance starts LocationService; refusal and "never ask
     * again" do nothing.
     */
    private fun getrxPermissions() {
        //调用申请权限功能
        RxPermissionManager.requestPermissions(this@ChatActivity, object : RxPermissionListener {
            override fun refuse() {
            }

            override fun noAsk() {
            }

            override fun accept() {
                LocationService.getInstance().start()
            }
        }, Manifest.permission.CALL_PHONE)
    }


}
