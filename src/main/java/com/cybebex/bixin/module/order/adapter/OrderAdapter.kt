/*
 * Adapter that binds one order row per item for a list, filling shop and goods details and then
 * choosing the status label, the visible action buttons and their click handlers from the order's
 * status_code. Each action either starts another screen with order fields as extras, or opens a
 * confirmation dialog whose confirm button sends a request through ApponintmentDataTool or
 * SelfDataTool. A successful delete removes the row locally. Cancel, confirm-arrival and
 * cancel-complaint instead ask the host to reload through the notifyData callback, so the host
 * must assign notifyData before those requests finish. The context field is copied from mContext
 * on every bind and used later by the delete, complaint and refund dialogs.
 */
package com.cybebex.bixin.module.order.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.android.volley.VolleyError
import com.aries.ui.widget.alert.UIAlertView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseResponse
import com.cybebex.bixin.base.BaseResponse2
import com.cybebex.bixin.module.order.factory.ApponintmentDataTool
import com.cybebex.bixin.module.order.model.TKResult
import com.cybebex.bixin.module.self.act.AppraiseActivity
import com.cybebex.bixin.module.self.act.ComplaintAct
import com.cybebex.bixin.module.self.act.OrderTrackingAty
import com.cybebex.bixin.module.self.act.TechOrderDetailAct
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.shop.model.OrderResult
import com.cybebex.bixin.module.technician.act.TechnicianDetailsAty
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.CommonUtil
import com.cybebex.bixin.utils.DimensUtil
import com.cybebex.bixin.utils.StringUtils
import com.cybebex.bixin.utils.Tips

import jp.wasabeef.glide.transformations.CropCircleTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Rows are matched on status_code with string equality. A code that matches none of the nine
 * constants leaves tv_status, the button texts and the listeners as the recycled holder last had
 * them.
 */
class OrderAdapter(layoutId: Int, data: List<OrderResult.DataBean.OrderListBean>) : BaseQuickAdapter<OrderResult.DataBean.OrderListBean, BaseViewHolder>(layoutId, data) {
    /**
     * Assigned from mContext in convert, so it is set by the time any row's click handler runs.
     * delOrder, cancelComplaint and getTKInfo read it instead of mContext.
     */
    var context: Context? = null

    //取消订单
    private val  cancelType="cancel"

    //等待接单
    private val   waitingType="waiting"

    //待支付
    private val waitingPayType="waiting_pay"

    //待服务
    private val waitingServiceType="waiting_service"

    //已到达
    private val reachedType="reached"

    //未评价
    private val commentNoType="comment_no"

    //已评价
    private val commentYesType="comment_yes"

    //投诉中
    private val complaintType="complaint"

    //投诉成功
    private val complaintSuccessType="complaint_success"

    /**
     * Runs for every bound row. It fills the fields shared by all statuses first, then one branch
     * per status resets the action buttons, because holders are reused across different statuses.
     */
    override fun convert(helper: BaseViewHolder?, item: OrderResult.DataBean.OrderListBean) {
        // Keeps a copy for the dialog methods, which read context rather than mContext.
        context = mContext
        // The shop cover is cropped to a circle, and the same default head icon is used while
        // loading and on error. The safe call lets a missing shop_address_info pass null to load.
        Glide.with(mContext)
                .load(item.shop_address_info?.cover)
                .placeholder(R.mipmap.default_head_icon)
                .bitmapTransform(CropCircleTransformation(mContext))
                .error(R.mipmap.default_head_icon)
                .into(helper!!.getView<ImageView>(R.id.iv_sj))
        // Text is built by plain concatenation, e.g. price "30" shows as "¥ 30" and total_count 2
        // as "x 2".
        helper.setText(R.id.tv_shop_name, item.shop_address_info.shop_name)
                .setText(R.id.tv_num, item.goods_info.label)
                .setText(R.id.tv_price, "¥ " + item.goods_info.price)
                .setText(R.id.tv_order_time, "下单时间 :  " + item.create_time)
                .setText(R.id.pay_size, "x " + item.total_count)
        // The goods image gets rounded corners with radius 20 and margin 0, with the corner
        // placeholder used for both loading and error.
        Glide.with(mContext)
                .load(item.goods_info.cover)
                .placeholder(R.mipmap.default_corner_icon)
                .bitmapTransform(RoundedCornersTransformation(mContext, 20, 0))
                .error(R.mipmap.default_corner_icon)
                .into(helper.getView<ImageView>(R.id.iv_log))

        /**
         * 根据业务逻辑去删除订单
         */
        helper.getView<ImageView>(R.id.tv_delete02).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // adapterPosition is read when the icon is tapped, not when the row was bound, so
                // it matches the row's place after earlier removals. delOrder later uses it to
                // remove that entry.
                delOrder(item.order_id,helper.adapterPosition)
            }
        })

        // In BaseViewHolder.setGone the second argument true means visible and false means GONE. A
        // cancelled order therefore shows only tv_temp and the delete icon.
        if(item.status_code == cancelType){
            helper.setText(R.id.tv_status,"已取消")
            helper.setGone(R.id.tv_modify,false).setGone(R.id.tv_cancel,false)
                    .setGone(R.id.tv_delete02,true)
            var temp = helper.getView<TextView>(R.id.tv_temp)
            temp.text ="再次购买"
            temp.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                    // Reorder goes back to the technician screen with type "orderInfo" and the
                    // shop ids.
                    mContext.startActivity(Intent(mContext, TechnicianDetailsAty::class.java)
                            .putExtra("type", "orderInfo")
                            .putExtra("sid", item.shop_uid)
                        .putExtra("shopAddressId", item.shop_address_id))
                }
            })

        }else if(item.status_code == waitingType){
            // Waiting for acceptance hides all three extra buttons and offers only cancellation on
            // tv_temp.
            helper.setText(R.id.tv_status,"待接单")
            helper.setGone(R.id.tv_modify,false).setGone(R.id.tv_cancel,false)
                    .setGone(R.id.tv_delete02,false)
            var temp = helper.getView<TextView>(R.id.tv_temp)
            temp.text ="取消订单"
            temp.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The whole item is passed because cancelOrder needs its order_id after the
                    // dialog returns.
                    cancelOrder(item)
                }
            })
        }else if(item.status_code == waitingPayType){
            helper.setText(R.id.tv_status,"待付款")
            // Awaiting payment shows tv_cancel next to tv_temp, so the row offers both pay and
            // cancel.
            helper.setGone(R.id.tv_modify,false).setGone(R.id.tv_cancel,true)
                    .setGone(R.id.tv_delete02,false)
            var temp = helper.getView<TextView>(R.id.tv_temp)
            temp.text ="去支付"
            temp.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // item.status goes under STATUS, so "type" keeps "show_pay".
                    mContext.startActivity(Intent(mContext, TechOrderDetailAct::class.java)
                            .putExtra("type", "show_pay")
                            .putExtra("id", item.id)
                            .putExtra("orderstatus", item.order_status)
                            .putExtra(TechOrderDetailAct.STATUS, item.status))
                }
            })

            /**
             * 取消订单
             */
            var cancel = helper.getView<TextView>(R.id.tv_cancel)
            // Same cancel flow as the waiting branch, reached from the second button.
            cancel.text ="取消订单"
            cancel.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    cancelOrder(item)
                }
            })
        }else if(item.status_code == waitingServiceType){
            // Only the delete icon is hidden here. tv_cancel and tv_modify are made visible
            // explicitly below, since a recycled holder may have had them set GONE by another
            // branch.
            helper.setText(R.id.tv_status,"待服务")
            helper.setGone(R.id.tv_delete02,false)
            var temp = helper.getView<TextView>(R.id.tv_temp)
            temp.text ="确认到达"
            temp.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // order_id, not id, is what sendConfirmArrive receives.
                    waitingService(item.order_id)
                }
            })

            /**
             * 给订单投诉
             */
            var com = helper.getView<TextView>(R.id.tv_cancel)
            com.text="去投诉"
            // This is needed because this branch never calls setGone for tv_cancel.
            com.visibility = View.VISIBLE
            com.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                    // Both identifiers go to the complaint screen: item.id under ComplaintAct.ID
                    // and order_id under "orderId", along with order_sn and the contact name and
                    // phone.
                    mContext.startActivity(Intent(mContext, ComplaintAct::class.java)
                            .putExtra(ComplaintAct.ID, item.id)
                            .putExtra("shopName", item.shop_address_info.shop_name)
                            .putExtra("shop_pro_sn", item.order_sn)
                            .putExtra("orderId", item.order_id)
                            .putExtra("Shop_uid", item.shop_uid)
                            .putExtra("userName", item.r_name)
                            .putExtra("userPhone", item.phone))
                }
            })

            /**
             *  待服务的申请退款
             */
            var tk = helper.getView<TextView>(R.id.tv_modify)
            tk.text="申请退款"
            tk.visibility = View.VISIBLE
            tk.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The refund dialog does not depend on the row, so no item data is passed.
                    getTKInfo()
                }
            })
        }else if(item.status_code == commentNoType){
            // Awaiting review shows the same complaint and refund buttons as awaiting service,
            // with review on tv_temp.
            helper.setText(R.id.tv_status,"待评价")
            helper.setGone(R.id.tv_delete02,false)
            var temp = helper.getView<TextView>(R.id.tv_temp)
            temp.text ="去评价"
            temp.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The review screen gets display fields from the row, and item.id travels
                    // under the "orderSn" key.
                    mContext.startActivity(Intent(mContext, AppraiseActivity::class.java)
                            .putExtra("shopName", item.shop_address_info.shop_name)
                            .putExtra("shopIcon", item.goods_info.cover)
                            .putExtra("shopPrice", item.goods_info.price)
                            .putExtra("shopCount", item.total_count)
                            .putExtra("orderSn", item.id))
                }
            })
            // Same complaint launch as in the awaiting-service branch.
            var com = helper.getView<TextView>(R.id.tv_cancel)
            com.text="去投诉"
            com.visibility = View.VISIBLE
            com.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                    mContext.startActivity(Intent(mContext, ComplaintAct::class.java)
                            .putExtra(ComplaintAct.ID, item.id)
                            .putExtra("shopName", item.shop_address_info.shop_name)
                            .putExtra("shop_pro_sn", item.order_sn)
                            .putExtra("orderId", item.order_id)
                            .putExtra("Shop_uid", item.shop_uid)
                            .putExtra("userName", item.r_name)
                            .putExtra("userPhone", item.phone))
                }
            })

            /**
             *  待评价的申请退款
             */
            var tk = helper.getView<TextView>(R.id.tv_modify)
            tk.text="申请退款"
            tk.visibility = View.VISIBLE
            tk.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    getTKInfo()
                }
            })
        }else if(item.status_code == commentYesType) {

            /**
             * 申请退款
             */
            helper.setText(R.id.tv_status,"已评价")
            // Already reviewed hides the extra buttons, and refund moves onto tv_temp.
            helper.setGone(R.id.tv_modify,false)
                    .setGone(R.id.tv_cancel,false)
                    .setGone(R.id.tv_delete02,false)
            var temp = helper.getView<TextView>(R.id.tv_temp)
            temp.text ="申请退款"
            temp.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                    getTKInfo()
                }
            })

        } else if(item.status_code == complaintType){

            // An open complaint can only be withdrawn.
            helper.setText(R.id.tv_status,"投诉中")
            helper.setGone(R.id.tv_modify,false).setGone(R.id.tv_cancel,false)
                    .setGone(R.id.tv_delete02,false)
            var temp = helper.getView<TextView>(R.id.tv_temp)
            temp.text ="取消投诉"
            temp.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Complaint withdrawal is keyed by item.id, not order_id.
                    cancelComplaint(item.id)
                }
            })
        }else if(item.status_code == complaintSuccessType){
            // An accepted complaint links to the tracking screen.
            helper.setText(R.id.tv_status,"投诉已受理")
            helper.setGone(R.id.tv_modify,false).setGone(R.id.tv_cancel,false)
                    .setGone(R.id.tv_delete02,false)
            var temp = helper.getView<TextView>(R.id.tv_temp)
            temp.text ="查看结果"
            temp.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The tracking screen is opened with item.id under TechOrderDetailAct.ID.
                    mContext.startActivity(Intent(mContext, OrderTrackingAty::class.java)
                            .putExtra(TechOrderDetailAct.ID, item.id)
                            .putExtra(TechOrderDetailAct.ORDERNO, item.id)
                            .putExtra(TechOrderDetailAct.ORDERNO, item.order_sn))
                }
            })
        }
    }

    /**
     * Shows a confirm dialog sized 290 by 95 dp. Only the confirm button sends the delete, and the
     * dialog stays open until the server reports success.
     */
    private fun delOrder(id:String,position:Int){
        val tipsDialog = AlertDialog.Builder(context).create()
        val layoutInflater = tipsDialog.layoutInflater
        val view = layoutInflater.inflate(R.layout.delete_order_dialog, null)
        // Zero spacing lets the inflated layout fill the dialog, while dialogbg supplies the
        // background shape.
        tipsDialog.setView(view,0,0,0,0)
        tipsDialog.window!!.setBackgroundDrawableResource(R.drawable.dialogbg)
        tipsDialog.show()

        //对话框大小
        val wAndH = tipsDialog.window?.attributes!!
        // The dp sizes are converted to pixels by DimensUtil and written back to the window
        // attributes after show().
        wAndH.width = DimensUtil.dip2px(mContext, 290f)
        wAndH.height = DimensUtil.dip2px(mContext, 95f)
        tipsDialog.window?.attributes=wAndH

        //取消按钮
        view.findViewById<View>(R.id.but_up).setOnClickListener {
            // but_up is the cancel button in this layout. cancelOrder swaps the roles of but_up
            // and but_down.
            tipsDialog.dismiss()
        }

        view.findViewById<View>(R.id.but_down).setOnClickListener {

            // On a server error only the message is shown and the dialog stays open for another
            // try. loadFailed does nothing, so a network failure leaves the dialog as it is.
            ApponintmentDataTool.getInstance().delOrder(true,mContext,id,object :VolleyCallBack<BaseResponse>{

                override fun loadSucceed(result: BaseResponse?) {
                    if(result!!.isSucc()){

                        tipsDialog.dismiss()
                        Tips.instance.tipShort("删除成功")
                        // position is the index captured when the delete icon was tapped.
                        // notifyDataSetChanged rebinds every row, so the rows after it get new
                        // adapterPosition values.
                        data.removeAt(position)
                        notifyDataSetChanged()
                    }else{

                        Tips.instance.tipShort(result.error)
                    }
                }

                override fun loadFailed(error: VolleyError) {
                }
            })
        }
    }

        /**
         * The dialog asks for a cancellation reason. The reason is checked locally before the
         * order is cancelled through appointOp.
         */
        private fun cancelOrder(orderBean: OrderResult.DataBean.OrderListBean){

        val dialog = AlertDialog.Builder(mContext).create()
        val layoutInflater = dialog.layoutInflater
        val view = layoutInflater.inflate(R.layout.cancel_order_hint, null)
        dialog.setView(view,0,0,0,0)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.dialogbg)
        dialog.show()

        //对话框大小
        val wAndH = dialog.window?.attributes!!
        wAndH.width = DimensUtil.dip2px(mContext, 280f)
        wAndH.height = DimensUtil.dip2px(mContext, 220f)
        dialog.window?.attributes=wAndH


        // error_hint is reused for both validation messages and recoloured red when one applies.
        val editText = view.findViewById<EditText>(R.id.cancel_cause)
        val textView = view.findViewById<TextView>(R.id.error_hint)
        // Here but_down dismisses and but_up submits, the opposite of delOrder and waitingService.
        view.findViewById<View>(R.id.but_down).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.but_up).setOnClickListener {
            // Trimming with this predicate strips every character up to and including the space,
            // which covers control characters as well as spaces.
            var cause = editText.text.toString().trim { it <= ' ' }
            // The StringUtils count is checked before emptiness. Any result above 5 rejects the
            // reason and keeps the dialog open.
            if (StringUtils.getNumAndChatSize(cause) > 5) {
                textView.text = "*取消原因中可能存在联系方式等信息，请重新填写"
                textView.setTextColor(Color.parseColor("#FF5454"))
                return@setOnClickListener
            }

            if (StringUtils.isEmpty(cause)) {
                textView.text = "*取消原因不能为空！"
                textView.setTextColor(Color.parseColor("#FF5454"))
                return@setOnClickListener
            }

            // The dialog closes before the request is sent, so a failed cancel leaves nothing on
            // screen to retry from.
            dialog.dismiss()

            // The reason is sent with the order_id and the two fixed "2" arguments.
            ApponintmentDataTool.getInstance().appointOp(true, mContext, orderBean.order_id, "2", "2", cause, object : VolleyCallBack<BaseResponse>{
                override fun loadSucceed(result: BaseResponse?) {
                    // Any exception thrown while handling the result is caught and printed,
                    // including one from the non-null assertions on result or notifyData.
                    try {
                        if (result!!.isSucc()) {
                            Tips.instance.tipShort("取消成功")

                            // The row is not edited locally. The host reloads the list through
                            // notifyData.
                            notifyData!!.refreshData()
                        } else {
                            Tips.instance.tipShort(result.error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun loadFailed(error: VolleyError) {
                }
            })
        }
    }

    /**
     * 等待服务
     */

    private fun waitingService(id:String){
        // Uses the same 290 by 95 dp dialog pattern as delOrder, with but_up cancelling and
        // but_down sending the confirmation.
        val tipsDialog = AlertDialog.Builder(mContext).create()
        val layoutInflater = tipsDialog.layoutInflater
        val view = layoutInflater.inflate(R.layout.upon_confirmed_dialog, null)
        tipsDialog.setView(view,0,0,0,0)
        tipsDialog.window!!.setBackgroundDrawableResource(R.drawable.dialogbg)
        tipsDialog.show()

        //对话框大小
        val wAndH = tipsDialog.window?.attributes!!
        wAndH.width = DimensUtil.dip2px(mContext, 290f)
        wAndH.height = DimensUtil.dip2px(mContext, 95f)
        tipsDialog.window?.attributes=wAndH

        view.findViewById<Button>(R.id.but_up).setOnClickListener {
            tipsDialog.dismiss()
        }

        view.findViewById<Button>(R.id.but_down).setOnClickListener {

            // The dialog is dismissed only on success. A server error shows its message and leaves
            // the dialog open.
            SelfDataTool.getInstance().sendConfirmArrive(true, mContext, id, object : VolleyCallBack<BaseResponse2> {
                override fun loadSucceed(result: BaseResponse2?) {
                    if (result!!.isSucc()) {
                        tipsDialog.dismiss()
                        Tips.instance.tipShort("已经确认到达")
                        notifyData!!.refreshData()
                    } else {
                        Tips.instance.tipShort(result.error)
                    }
                }


                override fun loadFailed(error: VolleyError?) {
                }

            })
        }
    }

    /**
     * 给订单取消投诉
     */
    private fun cancelComplaint(id:String){

        // Unlike waitingService, the dialog closes as soon as the request is sent, and the result
        // arrives later as a centred toast.
        val dialog = AlertDialog.Builder(context).create()
        var layoutInflater = dialog.getLayoutInflater()
        val view = layoutInflater.inflate(R.layout.cancel_complaint_dialog, null)
        dialog.setView(view,0,0,0,0)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.dialogbg)
        dialog.show()

        //对话框大小
        val wAndH = dialog.window?.attributes!!
        wAndH.width = DimensUtil.dip2px(context, 280f)
        wAndH.height = DimensUtil.dip2px(context, 95f)
        dialog.window?.attributes=wAndH

        //取消按钮
        view.findViewById<View>(R.id.but_up).setOnClickListener {
            dialog.dismiss()
        }

        //确定按钮
        view.findViewById<View>(R.id.but_down).setOnClickListener {
            ApponintmentDataTool.getInstance().cancelComplaint(true,context,id,object : VolleyCallBack<BaseResponse2>{

                override fun loadSucceed(result: BaseResponse2?) {
                    // Exceptions are swallowed without output, including one from result.error!!
                    // when the error text is null.
                    try {
                        if(result!!.isSucc()){
                            notifyData!!.refreshData()
                            showCentreToast("取消投诉成功")
                        }else{
                            showCentreToast(result.error!!)
                        }

                    }catch (e :Exception){

                    }

                }

                override fun loadFailed(error: VolleyError?) {

                }
            })
            dialog.dismiss()
        }
    }

    /**
     * A short toast placed at the screen centre with zero offsets. cancelComplaint uses it in
     * place of Tips.
     */
    internal fun showCentreToast(msg: String) {
        val toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * 申请退款
     */
    private fun getTKInfo(){


        // The refund instruction request acts only as a gate. On success the dialog shows fixed
        // text rather than anything from TKResult, and on failure the server's error is shown.
        ApponintmentDataTool.getInstance()
                .refundInstruction(true, context,
                        object : VolleyCallBack<TKResult> {
                            override fun loadSucceed(result: TKResult?) {
                                if (result!!.isSucc) {
                                    val alertViewEx = UIAlertView(context)
                                    alertViewEx.setTitle("申请退款")
                                    alertViewEx.setTitleTextColor(Color.parseColor("#333333"))
                                    alertViewEx.setMessage("请与商家电话沟通协商处理，若与商家不能协商解决，请在工作时间，致电平台，由平台介入处理。", Gravity.LEFT)
                                    alertViewEx.setMinHeight(200)
                                    alertViewEx.setNegativeButtonTextColor(Color.parseColor("#333333"))
                                    // Each button gets a new listener from TKListener, and both
                                    // listeners dispatch on which.
                                    alertViewEx.setNegativeButton("取消", TKListener())
                                    alertViewEx.setPositiveButtonTextColor(Color.parseColor("#333333"))
                                    alertViewEx.setPositiveButton("联系客服", TKListener())
                                    alertViewEx.show()

                                } else {

                                    Tips.instance.tipShort(result.error)
                                }

                            }

                            override fun loadFailed(error: VolleyError?) {}
                        }

                )
    }

    /**
     * The positive button places a call through CommonUtil.callPhone. This casts mContext to
     * Activity, so the adapter must be used with an Activity context. The negative button only
     * dismisses.
     */
    private fun TKListener(): DialogInterface.OnClickListener {

        return DialogInterface.OnClickListener { dialog, which ->
            when (which) {

                DialogInterface.BUTTON_POSITIVE ->{
                    CommonUtil.callPhone(mContext as Activity)
                    dialog.dismiss()
                }
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }

    }

    /**
     * Set by the host screen. It is dereferenced with !! after successful cancel, confirm-arrival
     * and cancel-complaint requests, while delete updates data directly.
     */
    public var notifyData : NotifyData? = null

    /**
     * Implemented by the host to reload the order list after a server-side state change.
     */
    interface NotifyData{

        fun refreshData()
    }
}
