/*
 * Searches saved chat records by the text in the search box and lists the matches. Tapping a match
 * opens that conversation. The search button refills the list the adapter shares and then
 * refreshes the view, and the click handler reads that same list by position.
 */
package com.cybebex.bixin.im.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.module.ChatRecordDB
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.Tips

import kotlinx.android.synthetic.main.activity_search_chat.*

class SearchChatActivity : BaseActivity() {
    // The adapter holds this same list instance, so clearing and refilling it here changes what
    // the adapter shows after notifyDataSetChanged.
    var list = mutableListOf<ChatRecordDB>()
    var adapter: ChatRecordAdapter = ChatRecordAdapter(R.layout.chat_record_item, list)

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_search_chat
    }

    override fun initViews() {
        search_title_left.setOnClickListener {
            onBackPressed()
        }
        initRecycler()
        search_title_right.setOnClickListener {
            hideKeyboard(search_edit)
            list.clear()
            // Old results are dropped first so repeated searches never pile up, and the query text
            // is trimmed of surrounding whitespace.
            list.addAll(ChatDBManger.getInstance().fuzzySelectChatRecord(search_edit.text.toString().trim()))
            if (list.isEmpty()) {
                Tips.instance.showCenterLong("没有搜索到此联系人")
                show_flag.visibility = View.GONE
            } else
                show_flag.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 隐藏软键盘
     */
    private fun hideKeyboard(view: View) {
        val imm: InputMethodManager = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    private fun initRecycler() {
        search_recycler.layoutManager = LinearLayoutManager(this)
        search_recycler.adapter = adapter
        // Before ChatActivity starts, the current chat is set to the tapped contact id, so the
        // socket service sends that contact's incoming messages to the open screen. A null or
        // non-numeric fid throws here.
        adapter.setOnItemClickListener { adapter, view, position ->
            ConfigServerInterface.currChat = list[position].fid!!.toInt()

            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("fNAME", list[position].fname)
            intent.putExtra("fHead", list[position].fCover)
            intent.putExtra("LoginFrom", "shop")
            startActivity(intent)
            // The record key is the logged-in uid, an underscore and the contact id: uid 7 and fid
            // 42 give 7_42, the same key the socket service builds.
            ChatDBManger.getInstance().updateRecordNum(PreferenceHelper.getString("uid", ""),
                PreferenceHelper.getString("uid", "") + "_" + list[position].fid, 0, 1)
        }

    }

}
