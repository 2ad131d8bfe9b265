/*
 * Shows a message screen with two summary rows, one for system messages and one for order
 * messages, filled from a network request, above a list of chat records read from the local chat
 * database. The adapter is built on the same list object the fragment holds, so every refresh
 * clears and refills that list in place and then notifies the adapter. Both parts refresh in
 * onResume while visible and when the fragment is shown again. They also refresh on bus events:
 * "GotoMessage" refetches the summaries, and "recordListChange" reloads the chat records.
 * initViews wires the title button, row clicks and observers, then binds the recycler view.
 */
package com.cybebex.bixin.module.home.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.module.ChatRecordDB
import com.cybebex.bixin.im.ui.ChatActivity
import com.cybebex.bixin.im.ui.ChatRecordAdapter
import com.cybebex.bixin.im.ui.MyLikeListActivity
import com.cybebex.bixin.im.ui.SearchChatActivity
import com.cybebex.bixin.module.home.act.SystemOrderListActivity
import com.cybebex.bixin.module.home.bean.SystemMsgResult
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.DimensUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.TimeUtil
import com.cybebex.bixin.utils.Tips

import kotlinx.android.synthetic.main.fragment_stytem_msg.*

class SystemMsgFragment : BaseFragment() {

    // Loaded once when the fragment is constructed. The adapter keeps this reference, so assigning
    // a new list here would leave the adapter showing the old one.
    var list: MutableList<ChatRecordDB> = ChatDBManger.getInstance().selectChatRecord()
    var adapter: ChatRecordAdapter = ChatRecordAdapter(R.layout.chat_record_item, list)


    override fun initViews() {
        hideLeftButton()
        setTitleMiddleText("消息")
        // The right title button opens MyLikeListActivity, with a contact icon placed left of its
        // text.
        public_title_right.run {
            visibility = View.VISIBLE
            text = "通讯录"
            textSize = 14.0f
            val icon = ContextCompat.getDrawable(context, R.drawable.contact_icon) as Drawable
            // setCompoundDrawables uses the drawable's own bounds, so without this call the icon
            // would have zero size and draw nothing.
            icon.setBounds(
                0, 0, DimensUtil.dip2px(context, 15f), DimensUtil.dip2px(
                    context, 15f
                )
            )
            compoundDrawablePadding = 10
            setCompoundDrawables(icon, null, null, null)


            setOnClickListener {
                startActivity(Intent(activity, MyLikeListActivity::class.java))
            }

        }
        // Observing with this lifecycle owner stops delivery once the fragment is destroyed.
        LiveEventBus.get<Any>("GotoMessage").observe(this, Observer<Any> { getMsg() })

        ll_stytem_msg.setOnClickListener {
            // 跳转系统订单消息
            startActivity(Intent(mContext,SystemOrderListActivity::class.java).putExtra("op","1"))
        }
        ll_order_msg.setOnClickListener {
            // 跳转订单消息
            startActivity(Intent(mContext,SystemOrderListActivity::class.java).putExtra("op","2"))
        }

        LiveEventBus.get("recordListChange", String::class.java)
            .observe(this, Observer<String> {
                freshListData()
            })

        search_layout.setOnClickListener {
            startActivity(Intent(mContext, SearchChatActivity::class.java))
        }

        initChatRecordList()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs while the fragment is hidden behind another tab, so only a visible
        // fragment fetches data.
        if (isVisible) {
            getMsg()
            freshListData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getMsg()
            freshListData()
        }

    }

    // Clearing and refilling in place keeps the adapter bound to the same list instance.
    private fun freshListData() {
        list.clear()
        list.addAll(ChatDBManger.getInstance().selectChatRecord())
        adapter.notifyDataSetChanged()

    }


    private fun getMsg() {
        SelfDataTool.getInstance().systemMsg(true, mContext,object : VolleyCallBack<SystemMsgResult>{
            override fun loadSucceed(result: SystemMsgResult?) {
                // The view is gone when the screen was left before the answer came.
                if (view == null) return
                // A result code of 1 fills both summary rows. Any other code only shows the
                // returned error text as a short tip.
                if (result!!.result == 1) {

                    tv_xt_msg_time.text = result.data.system_msg.created_at
                    // An empty created_at falls back to the current time, so the row never shows a
                    // blank time.
                    tv_xt_msg_time.text = if (result.data.system_msg.created_at.isEmpty()) TimeUtil.getCurrentSystemData() else result.data.system_msg.created_at
                    tv_xt_msg_content.text = if (result.data.system_msg.title .isEmpty()) "暂无内容" else result.data.system_msg.title
                    // A count of 0 hides the badge. A count of 3 shows the badge with the text
                    // "3".
                    tv_xt_news_num.visibility = if (result.data.system_msg.count == 0) View.GONE else View.VISIBLE
                    tv_xt_news_num.text = result.data.system_msg.count.toString()

                    tv_order_msg_time.text = if (result.data.order_msg.created_at.isEmpty()) TimeUtil.getCurrentSystemData() else result.data.order_msg.created_at
                    tv_order_msg_content.text = if (result.data.order_msg.title.isEmpty()) "暂无内容" else result.data.order_msg.title
                    tv_order_news_num.visibility = if (result.data.order_msg.count == 0) View.GONE else View.VISIBLE
                    tv_order_news_num.text = result.data.order_msg.count.toString()

                }else{
                    Tips.instance.tipShort(result.error)
                }
            }

            override fun loadFailed(error: VolleyError) {
            }

        })

    }


    // Shows the chat record list and binds it to the adapter; a row opens its chat and clears its
    // unread count, as a row of SearchChatActivity does
    private fun initChatRecordList() {
        imTest_layout.visibility=View.VISIBLE
        chat_record_recycler.layoutManager = LinearLayoutManager(activity)
        chat_record_recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            ConfigServerInterface.currChat = list[position].fid!!.toInt()
            startActivity(Intent(mContext, ChatActivity::class.java).putExtra("fNAME", list[position].fname)
                .putExtra("fHead", list[position].fCover).putExtra("LoginFrom", "shop"))
            // The record key is the user id, an underscore and the friend id, so uid "7" and fid
            // "42" give "7_42". The arguments 0 and 1 are passed to updateRecordNum as shown.
            ChatDBManger.getInstance().updateRecordNum(PreferenceHelper.getString("uid", ""),
                PreferenceHelper.getString("uid", "") + "_" + list[position].fid, 0, 1)
        }
    }

    // BaseFragment inflates this layout, which holds every view referenced through the synthetic
    // imports.
    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_stytem_msg
    }
}
