/*
 * Lists the user's fans in a pull-to-refresh RecyclerView and lets the user follow or unfollow one
 * from its row. list is the same instance handed to the adapter, so getData updates the screen by
 * clearing or appending to it and then calling notifyDataSetChanged. page tracks the server page.
 * Refreshing, becoming visible and a successful follow change all reset page to 1 and replace the
 * list, while load-more increments page and appends. Tapping a row child opens a confirmation
 * dialog whose OK button sends the follow change.
 */
package com.cybebex.bixin.im.ui

import android.app.Dialog
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.technician.model.ChangeFollowStatus
import com.cybebex.bixin.module.technician.model.MyFansBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.widget.other.RoundButton

class MyFansFragment : BaseFragment(), OnRefreshListener,OnLoadMoreListener {

    /**
     * Shared by reference with the adapter below. Reassigning the field instead of mutating the
     * list would leave the adapter showing the old list.
     */
    var list : MutableList<MyFansBean.DataBean> = mutableListOf()
    var adapter : MyLikAdapter = MyLikAdapter(R.layout.like_list_item,list)

    var page = 1

    companion object{
        fun newInstance(): MyFansFragment{
            return MyFansFragment()
        }
    }

    /**
     * A pager calls this as the tab is shown or hidden. Each time the tab turns visible, the first
     * page is fetched again and replaces the list.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            page = 1
            getData(false)
        }
    }

    override fun initViews() {
        view!!.findViewById<SmartRefreshLayout>(R.id.like_fresh).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.like_fresh).setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.like_fresh).setOnLoadMoreListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.like_fresh).setOnRefreshListener(this)
        view!!.findViewById<RecyclerView>(R.id.like_recycler).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.like_recycler).adapter = adapter
        // isFollow true passes type 1, which asks whether to stop following. False passes 0, which
        // asks whether to follow. The id is read from the tapped row.
        adapter.setOnItemChildClickListener { _, _, position ->
            cancelLikeDialog(if (list[position].isFollow) 1 else 0,list[position].id)
        }
    }

    /**
     * loadMore decides whether the response replaces the list (false) or is appended to it (true).
     * The caller must already have set page.
     */
    private fun getData(loadMore : Boolean){
        SelfDataTool.getInstance().myFans(false,activity, page.toString(),
            object : VolleyCallBack<MyFansBean> {
                override fun loadSucceed(result: MyFansBean?) {
                    result ?: throw NullPointerException()
                    if (result.result == 1){
                        if (!loadMore)list.clear()
                        list.addAll(result.data)
                        adapter.notifyDataSetChanged()
                    }
                    // Both indicators are finished whichever one started the request, so neither
                    // spinner is left running; a view destroyed meanwhile has none.
                    view?.findViewById<SmartRefreshLayout>(R.id.like_fresh)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.like_fresh)?.finishRefresh()
                }

                override fun loadFailed(error: VolleyError?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.like_fresh)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.like_fresh)?.finishRefresh()
                }

            })
    }

    override fun getChildInflateLayout(): Int{
        return R.layout.fragment_my_fans
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    private fun cancelLikeDialog(type : Int, id : Int) {
        // The dialog ignores the back key and outside touches, so only its two buttons close it.
        val dialog = Dialog(activity!!)
        var params: WindowManager.LayoutParams? = null
        val view: View
        view = layoutInflater.inflate(R.layout.common_sure_dialog, null)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.setContentView(view)
        dialog.show()

        val point = Point()
        activity?:throw NullPointerException()
        activity!!.windowManager.defaultDisplay.getSize(point)

        params = dialog.window?.attributes
        // The width is 70% of the display width, so a display 1080 pixels wide gives a dialog 756
        // pixels wide; the height follows the content.
        params?.width = (point.x * 0.7).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params

        view.findViewById<TextView>(R.id.dialog_title).text = if (type ==0)"确定关注该用户吗?" else "确定不再关注该用户吗?"

        view.findViewById<RoundButton>(R.id.dialog_cancel).setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        val btn = view.findViewById<RoundButton>(R.id.dialog_sure)
        btn.text = "确定"
        btn.setOnClickListener {
            // The request starts before the dialog closes. Only a success reply acts: it reloads
            // from page 1, so the changed follow state appears.
            changeFollowStatus(id)
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    private fun changeFollowStatus(shopId: Int){
        SelfDataTool.getInstance().changeFollowStatus(false,activity,shopId.toString(),
            object : VolleyCallBack<ChangeFollowStatus> {
                override fun loadSucceed(result: ChangeFollowStatus) {
                    if (result.result == 1){
                        page = 1
                        getData(false)
                    }
                }

                override fun loadFailed(error: VolleyError?) {

                }
            }
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getData(false)
    }

    /**
     * The page number goes up before the request. The first load-more therefore asks for page 2,
     * and its items are appended.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page ++
        getData(true)
    }
}
