/*
 * Hosts the app's tab screen. The tab views and a list of fragment factories share one index, and
 * showTab creates, shows or hides fragments by the tag "tab<index>". Event-bus keys let other code
 * drive it: go back home, a new contact, a new message. The unread badge is summed from the local
 * chat store on each resume and on those events. When a user is logged in, initViews prepares the
 * chat table and starts the socket service, then checks for an update and registers the GPS and
 * network receivers that onDestroy unregisters.
 */
package com.cybebex.bixin

import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.View

import androidx.fragment.app.Fragment

import com.android.volley.VolleyError
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.app.App
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.websocket.JWebSocketClientService
import com.cybebex.bixin.module.home.bean.UpdateResult
import com.cybebex.bixin.module.home.factory.HomeDataTool
import com.cybebex.bixin.module.home.fragment.HomeFragment
import com.cybebex.bixin.module.home.fragment.SystemMsgFragment
import com.cybebex.bixin.module.home.fragment.TechnicianFragment
import com.cybebex.bixin.module.order.fragment.OrderFragment
import com.cybebex.bixin.module.self.fragment.SelfFragment
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.DownLoadUtil
import com.cybebex.bixin.utils.MediaPlayerHelper
import com.cybebex.bixin.utils.receiver.GpsStatusChange
import com.cybebex.bixin.utils.receiver.NetworkStateReceiver

import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: five tabs in one container, switched with hide/show (the tabs refresh in
 * onHiddenChanged). One instance (singleTask); screens that return here post "GotoHome".
 */
class MainActivity : BaseActivity() {

    // Factories rather than instances, so a tab's fragment is built only the first time it is
    // shown; the order must match tabs and the "tab<index>" tags.
    private val tabFragments = arrayOf<() -> Fragment>(
        { HomeFragment() }, { TechnicianFragment() }, { OrderFragment() }, { SystemMsgFragment() }, { SelfFragment() })
    // Lazy because the synthetic view lookups only work after the content view is set, which
    // BaseActivity does before calling initViews.
    private val tabs by lazy { arrayOf<View>(main_tab_home, main_tab_technician, main_tab_order, main_tab_message, main_tab_self) }
    private var gpsStatusChange: GpsStatusChange? = null
    private val networkStateReceiver = NetworkStateReceiver()

    // The base class then sets activity_main as the whole content view, so setTitleMiddleText has
    // no effect here.
    override fun isUseDefaultTitleLayout(): Boolean = false

    override fun getChildInflateLayout(): Int = R.layout.activity_main

    override fun initViews() {
        // Index i of a tab view selects the factory at the same index.
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { showTab(i) } }
        showTab(0)

        // Observers are tied to this activity's lifecycle, so they stop with it.
        LiveEventBus.get<Any>("GotoHome").observe(this) { showTab(0) }
        // A new chat contact: the badge and the record lists follow.
        LiveEventBus.get<Any>("navigationBade").observe(this) { refreshBadge() }
        // A new chat message while the chat screen is not in front.
        LiveEventBus.get<Any>("messageVoice").observe(this) {
            MediaPlayerHelper.getInstance().playAsset(this, "newcomment.mp3")
            // The vibrator may be absent; the safe call then skips the 300 ms buzz.
            App.getInstance().mVibrator?.vibrate(300)
            refreshBadge()
        }

        // The chat table is created (IF NOT EXISTS) before the socket service starts, which
        // presumably writes to it.
        if (AccountUtil.getInstance().isLogin()) {
            ChatDBManger.getInstance().createRecordTable()
            startService(Intent(App.getContext(), JWebSocketClientService::class.java))
        }
        // Runs on every initViews; a failed check is ignored.
        checkUpdate()

        // Both receivers are registered here and must be unregistered in onDestroy.
        gpsStatusChange = GpsStatusChange(this)
        registerReceiver(gpsStatusChange, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        registerReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Brought back to front (a push click, the chat receiver): the message tab reloads its counts.
        LiveEventBus.get<Any>("GotoMessage").post(0)
    }

    override fun onResume() {
        super.onResume()
        // First shown, or in front again (e.g. back from a chat that cleared its unread count): the badge follows.
        refreshBadge()
    }

    // Example: with tab 0 already added, showTab(2) hides tab 0, adds a new fragment tagged
    // "tab2", and leaves tabs 1, 3 and 4 uncreated.
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabFragments.indices) {
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            if (i == index) {
                // The first visit adds the fragment; later visits only show the existing one, so
                // its state is kept.
                if (fragment == null) transaction.add(R.id.main_container, tabFragments[i](), "tab$i") else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            tabs[i].isSelected = i == index
        }
        // The commit runs at once. A second quick call then finds the new tag instead of adding a
        // duplicate fragment.
        transaction.commitNowAllowingStateLoss()
    }

    /** The unread count of the chat records on the message tab; "recordListChange" refreshes the lists. */
    private fun refreshBadge() {
        // Example: records with unread counts 3 and 120 give 123, shown as "99+"; a total of 0
        // hides the badge.
        val unread = ChatDBManger.getInstance().selectChatRecord().sumOf { it.un_read }
        main_message_badge.visibility = if (unread > 0) View.VISIBLE else View.GONE
        main_message_badge.text = if (unread > 99) "99+" else unread.toString()
        LiveEventBus.get<Any>("recordListChange").post("")
    }

    private fun checkUpdate() {
        HomeDataTool.getInstance().checkUpdate(false, this, object : VolleyCallBack<UpdateResult> {
            override fun loadSucceed(result: UpdateResult?) {
                // No result or no data: nothing happens.
                val data = result?.data ?: return
                // Only is_update == 1 starts the download, saved as "bixin_<version_name>.apk".
                if (data.is_update == 1) {
                    DownLoadUtil(this@MainActivity, data.url, "bixin").setTile(getString(R.string.app_name))
                        .setContent(data.content ?: "").setNewApkName("bixin_" + data.version_name + ".apk").start()
                }
            }

            override fun loadFailed(error: VolleyError?) {
            }
        })
    }

    // The receivers are unregistered before super.onDestroy, pairing the registerReceiver calls in
    // initViews.
    override fun onDestroy() {
        unregisterReceiver(gpsStatusChange)
        unregisterReceiver(networkStateReceiver)
        super.onDestroy()
    }
}
