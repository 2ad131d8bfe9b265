/*
 * Runs the booking screen for one service order: it loads the order, address list, coupons and two
 * lists of time slots, and lets the user pick an address, a time slot, a quantity, a coupon and a
 * points deduction. onCreate fills fid, sid, shopAddressId, serviceId and the address fields from
 * the launching intent or from saved state, and then starts the network requests in turn. Each
 * request fills fields and views from its callback, so the dialogs show whatever data has arrived
 * when they are opened. The displayed total, lastPrice, is changed step by step by the quantity
 * buttons and the points checkbox, and placeOrder resets it whenever the order is reloaded.
 */
package com.cybebex.bixin.module.home.act

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.module.home.action.AddressAction
import com.cybebex.bixin.module.home.adapter.SelectTimeAdapter
import com.cybebex.bixin.module.home.bean.SelectTimeChange
import com.cybebex.bixin.module.home.bean.TimeSelectorBean
import com.cybebex.bixin.module.home.bean.TimeSelectorResult
import com.cybebex.bixin.module.home.factory.HomeDataTool
import com.cybebex.bixin.module.self.act.AddAddressAct
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.self.act.OpenVipAty
import com.cybebex.bixin.module.self.adapter.MyAddressAdapter
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.self.model.AddressBean
import com.cybebex.bixin.module.self.model.AddressListResult
import com.cybebex.bixin.module.self.model.CouponListBean
import com.cybebex.bixin.module.shop.model.PlaceOrderResult
import com.cybebex.bixin.module.technician.adapter.CouponListAdapter
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.DimensUtil
import com.cybebex.bixin.utils.StringUtils
import com.cybebex.bixin.utils.TimeUtil
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.widget.RoundedImagView

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Implements AddressAction so the address adapter can call changeAddressAction on this activity
 * after the address list changes.
 */
class ServicePlaceOrderActivity : BaseActivity(), AddressAction {
    var FID = "fid"
    private var fid: String = ""
    var SID = "sid"
    private var sid: String = ""
    var PROVINCE = "province"
    var CITY = "city"
    var AREA = "area"
    var ADDRESS = "address"
    var shopAddressId = ""
    private var province: String = ""
    private var city: String = ""
    private var area: String = ""
    private var addressb: String = ""
    /**
     * Page number sent with the address list request; it never changes, so only page 1 (of size
     * 10) is ever asked for.
     */
    private val page = 1
    private var agreementBX: String = ""
    private var webContent: String = ""
    private var webContent2: String = ""
    private var refundAgreement: String = ""
    private var agreementBZ: String = ""
    private val integral = "1.每100心币抵用1元\\n 2.每笔订单最高可抵用5元 \\n3.心币抵用仅限已开通会员"
    private var addressBeanList: MutableList<AddressBean> = ArrayList()
    /**
     * The adapter is built over the first list object; getAddress later replaces addressBeanList,
     * so initListData passes the new list to the adapter through setList.
     */
    private val addressAdapter = MyAddressAdapter(this, addressBeanList)
    private var addressId: String = ""
    private var addressBean: AddressBean? = null
    private var location: String? = null
    private var addressDialog: Dialog? = null
    private var serviceId: String? = null
    private var timestamp: Long = 0
    /**
     * Slots for the first tab (type "1"), with selectTimeList2 holding those for the second tab
     * (type "2"); getTimeSelector replaces these references rather than filling them.
     */
    private var selectTimeList: List<TimeSelectorBean> = ArrayList()
    private var selectTimeList2: List<TimeSelectorBean> = ArrayList()
    /**
     * Remembers which tab of the time dialog was last active; chooseTime reopens on that tab and
     * its item click reads from the matching list.
     */
    internal var isToday = true
    internal var couponList: List<CouponListBean.DatasBean> = ArrayList()
    internal var couponListAdapter: CouponListAdapter? = null
    internal var p_cid: String = ""//优惠券id
    /**
     * Quantity shown on the screen; shopNumSubtract keeps it at 1 or more, and placeOrder sets it
     * back to 1.
     */
    private var goodNums = 1
    private var couponPrice: Double = 0.toDouble()
    private var orderPrice: Double = 0.toDouble()//规格的总价格
    /**
     * Running total shown in tv_cost; quantity and points changes add to or subtract from it
     * rather than recompute it, so its value depends on the order of those actions since the last
     * placeOrder reply.
     */
    private var lastPrice: Double = 0.toDouble()
    private var integralPrice: Double = 0.toDouble()
    private var isUseIntegral = false
    private var placeOrderResult: PlaceOrderResult? = null
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_service_place_order
    }

    /**
     * The requests started here are asynchronous, and their replies may arrive in any order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // A fresh launch reads the extras under the keys defined on ServicePlactOrderAct; a
        // recreated activity reads the same keys from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            fid = intent.getStringExtra(ServicePlactOrderAct.FID)
            sid = intent.getStringExtra(ServicePlactOrderAct.SID)
            province = intent.getStringExtra(ServicePlactOrderAct.PROVINCE)
            city = intent.getStringExtra(ServicePlactOrderAct.CITY)
            area = intent.getStringExtra(ServicePlactOrderAct.AREA)
            addressb = intent.getStringExtra(ServicePlactOrderAct.ADDRESS)
            serviceId = intent.getStringExtra("serviceId")
            shopAddressId = intent.getStringExtra(ServicePlactOrderAct.shopAddressId)
        } else {

            // The !! makes a missing key in the restored bundle throw a NullPointerException.
            fid = savedInstanceState.getString(ServicePlactOrderAct.FID)!!
            sid = savedInstanceState.getString(ServicePlactOrderAct.SID)!!
            province = savedInstanceState.getString(ServicePlactOrderAct.PROVINCE)!!
            city = savedInstanceState.getString(ServicePlactOrderAct.CITY)!!
            area = savedInstanceState.getString(ServicePlactOrderAct.AREA)!!
            addressb = savedInstanceState.getString(ServicePlactOrderAct.ADDRESS)!!
            // shopAddressId is not stored in onSaveInstanceState, so on recreation it is read
            // again from the intent that started the activity.
            shopAddressId = intent.getStringExtra(ServicePlactOrderAct.shopAddressId)
            serviceId = savedInstanceState.getString("serviceId")
        }
        // placeOrder needs sid, fid and shopAddressId, and getCouponList needs serviceId, so both
        // must run after the fields above are set.
        placeOrder()
        getCouponList()


        getTimeSelector("1")
        getTimeSelector("2")
        getAddress()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys onCreate reads back when the activity is recreated.
        outState.putString(ServicePlactOrderAct.FID, fid)
        outState.putString(ServicePlactOrderAct.SID, sid)
        outState.putString(ServicePlactOrderAct.PROVINCE, province)
        outState.putString(ServicePlactOrderAct.CITY, city)
        outState.putString(ServicePlactOrderAct.AREA, area)
        outState.putString(ServicePlactOrderAct.ADDRESS, addressb)
        outState.putString("serviceId", serviceId)
    }

    /**
     * Sets the title and wires all click handlers once; the data itself comes later from the
     * callbacks started in onCreate.
     */
    override fun initViews() {
        setTitleMiddleText("预约下单")
        initListener()
        ConfigServerInterface.isyuyue = false

    }

    /**
     * Both the placeholder row and the filled address row open the same picker, so whichever of
     * the two placeOrder makes visible still works.
     */
    private fun initListener() {
        //修改地址

        findViewById<View>(R.id.rl_address_nor).setOnClickListener { chooseAddress() }
        findViewById<View>(R.id.rl_address).setOnClickListener { chooseAddress() }
        //修改时间
        findViewById<View>(R.id.rl_time).setOnClickListener { chooseTime() }
        //加减
        findViewById<View>(R.id.subt).setOnClickListener { shopNumSubtract() }
        findViewById<View>(R.id.add).setOnClickListener { shopNumAdd() }
        //选择优惠券
        findViewById<View>(R.id.coupon_text).setOnClickListener { chooseCouponAction() }
        // Sends the user to the VIP page when AccountUtil reports a login, and to the login page
        // otherwise.
        findViewById<View>(R.id.open_vip_button).setOnClickListener {
            if (AccountUtil.getInstance().isLogin) {
                startActivity(Intent(this@ServicePlaceOrderActivity, OpenVipAty::class.java))
            } else {
                startActivity(Intent(this@ServicePlaceOrderActivity, LoginActivity::class.java))
            }
        }
        findViewById<CheckBox>(R.id.integral_choose).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // lastPrice is adjusted in place by integralPrice, the order reply's points_prompt
                // (0 until the reply has come), rather than recomputed. For example, with a price
                // of 99.00 and points_prompt 5, checking gives 94.00 and unchecking gives 99.00
                // again. Quantity changes made while checked keep the deduction: adding one more
                // gives 193.00.
                lastPrice -= integralPrice
            } else {
                lastPrice += integralPrice
            }
            findViewById<TextView>(R.id.tv_cost).text = "¥" + DecimalFormat("0.00").format(lastPrice)

        }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
        }
        (findViewById<View>(R.id.order_remark) as EditText)
    }

    /**
     * Shows the given HTML in a WebView inside a dialog sized to 80% of the screen width, for
     * example 864 px on a 1080 px wide display; only the dialog's own button closes it, because
     * touches outside are ignored.
     */
    private fun insuranceDescription(data: String) {
        val dialog = Dialog(this, R.style.CircularLocatonDialogStyle)
        val view = layoutInflater.inflate(R.layout.ping_hint, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val wManager = windowManager
        val display = wManager.defaultDisplay
        val lp = if (dialog.window != null) dialog.window!!.attributes else null
        // The attributes are changed after show() and then written back to the window, which is
        // what resizes the dialog already on screen.
        lp!!.width = (display.width * 0.8).toInt()
        if (dialog.window != null) {
            dialog.window!!.attributes = lp
        }
        val ping_hint_content = view.findViewById<WebView>(R.id.ping_hint_content)
        ping_hint_content.loadData(data, "text/html", "utf-8")

        view.findViewById<View>(R.id.ping_hint_button).setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

    }

    //客户选择预约地址
    private fun chooseAddress() {
        // With no saved addresses the user goes straight to the add-address page; on return,
        // onRestart reloads the address list so the next tap opens the picker.
        if (addressBeanList.isEmpty()) {
            val intent = Intent(this, AddAddressAct::class.java)
            intent.putExtra(AddAddressAct.TITLE, "添加地址")
            startActivityForResult(intent, 200)
        } else {
            // Hands this activity to the adapter as its AddressAction, so changes made from inside
            // the list trigger changeAddressAction.
            addressAdapter.setAddressAction(this)
            addressDialog = Dialog(this, R.style.custom_dialog2_)
            val view = layoutInflater.inflate(R.layout.choose_bottom_list_dialog_model, null)
            val couponAddressList = view.findViewById<ListView>(R.id.coupon_address_list)
            val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
            val addAddress = view.findViewById<TextView>(R.id.addAddress)

            val imageView = view.findViewById<ImageView>(R.id.dismiss_bottom_dialog_action)
            imageView.setOnClickListener { if (addressDialog!!.isShowing) addressDialog?.dismiss() }

            addAddress.visibility = View.VISIBLE
            dialogTitle.text = "选择服务地址"
            couponAddressList.dividerHeight = DimensUtil.dip2px(this@ServicePlaceOrderActivity, 10f)
            couponAddressList.adapter = addressAdapter
            addressDialog?.setContentView(view)
            addressDialog?.window!!.setBackgroundDrawableResource(R.drawable.dialog_pay_bg)
            addressDialog?.show()

            addAddress.setOnClickListener {
                //添加地址
                val intent = Intent(this@ServicePlaceOrderActivity, AddAddressAct::class.java)
                intent.putExtra(AddAddressAct.TITLE, "添加地址")
                startActivityForResult(intent, 200)

            }

            // Picking an address copies its province, city, area and street into the fields kept
            // in saved state, switches from the placeholder row to the filled row, and closes the
            // dialog.
            couponAddressList.setOnItemClickListener { _, _, position, _ ->
                val bean = addressBeanList[position]
                province = bean.province
                city = bean.city
                area = bean.area
                addressb = bean.where

                val ll = findViewById<LinearLayout>(R.id.rl_address)
                ll.visibility = View.VISIBLE

                val layout = findViewById<LinearLayout>(R.id.rl_address_nor)
                layout.visibility = View.GONE


                addressBean = bean
                // addressId is refreshed from the chosen bean's w_id, while getAddress clears it
                // whenever the list is reloaded.
                addressId = addressBean?.w_id.toString()
                findViewById<TextView>(R.id.tv_consignee).text = addressBean?.uname
                findViewById<TextView>(R.id.tv_consignee_phone).text = addressBean?.contact_way
                findViewById<TextView>(R.id.tv_consignee_address).text = "${addressBean?.di_zhi}  ${addressBean?.where} ${addressBean?.location}"

                if (addressDialog!!.isShowing) {
                    addressDialog?.dismiss()
                }

            }
            // The dialog is pinned to the bottom and stretched to the full display width after
            // show(), matching the other bottom dialogs on this screen.
            val lp = addressDialog?.window!!.attributes
            addressDialog!!.window!!.setGravity(Gravity.BOTTOM)
            val wManager = windowManager
            val display = wManager.defaultDisplay
            addressDialog!!.window!!.attributes.width = display.width
            addressDialog!!.window!!.attributes = lp
        }

    }

    /**
     * Reloads the address list and the order, so the address that placeOrder receives from the
     * server replaces the one on screen, and then closes the picker if it is open.
     */
    override fun changeAddressAction() {
        getAddress()
        placeOrder()
        if (addressDialog != null) {
            if (addressDialog!!.isShowing) addressDialog?.dismiss()
        }
    }

    //选择时间
    private fun chooseTime() {
        // Builds a fresh bottom dialog each time it opens, with one adapter for each tab; the tab
        // buttons switch the ListView between the two adapters.
        val dialog = Dialog(this, R.style.custom_dialog2_)
        val view = layoutInflater.inflate(R.layout.select_time_model, null)
        val today = view.findViewById<TextView>(R.id.today)
        val tomorrow = view.findViewById<TextView>(R.id.tomorrow)
        val timeList = view.findViewById<ListView>(R.id.time_list)
        val dismissDialogAction = view.findViewById<ImageView>(R.id.dismiss_dialog_action)
        dialog.setContentView(view)

        // The adapters wrap the lists as they are at this moment, so slots that arrive while the
        // dialog is open are not shown until it is opened again.
        val todayAdapter = SelectTimeAdapter(this@ServicePlaceOrderActivity, selectTimeList)
        val tomorrowAdapter = SelectTimeAdapter(this@ServicePlaceOrderActivity, selectTimeList2)

        timeList.adapter = todayAdapter
        dialog.window!!.setBackgroundDrawableResource(R.drawable.dialog_pay_bg)
        dialog.show()
        dismissDialogAction.setOnClickListener { if (dialog.isShowing) dialog.dismiss() }


        today.setOnClickListener {
            isToday = true
            timeList.adapter = todayAdapter
            today.setBackgroundColor(Color.WHITE)
            tomorrow.setBackgroundColor(Color.parseColor("#F7F7F7"))
        }
        tomorrow.setOnClickListener {
            //获取明天的时间
            timeList.adapter = tomorrowAdapter
            isToday = false

            today.setBackgroundColor(Color.parseColor("#F7F7F7"))
            tomorrow.setBackgroundColor(Color.WHITE)
        }
        //选择事件

        timeList.setOnItemClickListener { parent, view, position, id ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            // Only the entry at the tapped position stays selected; for example, tapping position
            // 2 in a list of 4 gives false, false, true, false. The slot's go_time then becomes
            // timestamp and the formatted label.
            if (isToday) {
                for (i in selectTimeList.indices) {
                    selectTimeList[i].isSelected = i == position
                }
                todayAdapter.notifyDataSetChanged()
                timestamp = selectTimeList[position].go_time.toLong()
                findViewById<TextView>(R.id.tv_time).text = TimeUtil.getTimeByMill(timestamp.toString())
                findViewById<TextView>(R.id.tv_time).setTextColor(Color.BLACK)
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            } else {
                selectTimeList2[position].isSelected = true
                for (i in selectTimeList2.indices) {
                    selectTimeList2[i].isSelected = i == position
                }
                timestamp = selectTimeList2[position].go_time.toLong()
                findViewById<TextView>(R.id.tv_time).text = TimeUtil.getTimeByMill(timestamp.toString())
                tomorrowAdapter.notifyDataSetChanged()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
        // Replays the tab click so the dialog reopens on the tab used last time, with its adapter
        // and background colours set.
        if (isToday) {
            today.performClick()
        } else {
            tomorrow.performClick()
        }
        // The width and gravity are set after show() and written back through attributes so they
        // apply to the visible window.
        val lp = dialog.window!!.attributes
        dialog.window!!.setGravity(Gravity.BOTTOM)
        val wManager = windowManager
        val display = wManager.defaultDisplay
        lp?.width = display.width
        dialog.window!!.attributes = lp

    }

    /**
     * Only positive go_time values are taken; an event with 0 or less leaves timestamp and the
     * label unchanged.
     */
    fun onEventMainThread(event: SelectTimeChange) {
        if (event.go_time > 0) {
            timestamp = event.go_time.toLong()
            findViewById<TextView>(R.id.tv_time).text = TimeUtil.getTimeByMill(timestamp.toString())

        }
    }

    //减商品
    private fun shopNumSubtract() {
        // A quantity of 1 is the floor, so tapping here at 1 changes neither the count nor the
        // total.
        if (goodNums <= 1) return
        goodNums--
        findViewById<TextView>(R.id.result_good_nums).text = goodNums.toString()
        // Removes one unit price from the running total; for example, a unit price of 99 at
        // quantity 3 gives 297.00, and one tap gives 198.00 at quantity 2.
        lastPrice -= orderPrice

        findViewById<TextView>(R.id.tv_cost).text = "¥" + DecimalFormat("0.00").format(lastPrice)

    }

    //加商品
    private fun shopNumAdd() {
        ++goodNums

        findViewById<TextView>(R.id.result_good_nums).text = goodNums.toString()
        // Adds one unit price without any upper limit on quantity; the total is shown with two
        // decimals, so 99 becomes "¥198.00" at quantity 2.
        lastPrice += orderPrice
        findViewById<TextView>(R.id.tv_cost).text = "¥" + DecimalFormat("0.00").format(lastPrice)

    }

    //选择优惠券
    private fun chooseCouponAction() {
        // couponList stays empty until getCouponList gets a reply with data, so before that only a
        // short tip is shown.
        if (couponList.isEmpty()) {
            Tips.instance.tipShort("您当前还没有优惠券~~~")
        } else {
            val dialog = Dialog(this@ServicePlaceOrderActivity, R.style.custom_dialog2_)
            val view = layoutInflater.inflate(R.layout.choose_bottom_list_dialog_model, null)
            val couponAddressList = view.findViewById<ListView>(R.id.coupon_address_list)
            // couponListAdapter is only created in getCouponList's success path, which is also the
            // only path that makes couponList non-empty, so it is set whenever this branch runs.
            couponListAdapter!!.setList(couponList)
            couponAddressList.adapter = couponListAdapter
            val addAddress = view.findViewById<TextView>(R.id.addAddress)
            val dismissBottomDialogAction = view.findViewById<ImageView>(R.id.dismiss_bottom_dialog_action)
            dismissBottomDialogAction.setOnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            couponAddressList.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, itemView: View, position: Int, id: Long) {
                    val format = DecimalFormat("0.00")
                    // A tap stores the coupon id in p_cid and shows the coupon's price_min as the
                    // deduction text, for example "-¥ 10.00" for 10; lastPrice and tv_cost are not
                    // changed here.
                    p_cid = couponList[position].cid

                    val price = couponList[position].price_min.toDouble()


                    val s = format.format(price)
                    findViewById<TextView>(R.id.coupon_text).text = "-¥ $s"
                }

            }
            // Tapping a coupon's rule toggles that item's isShow flag and clears the flag on every
            // other item, so at most one rule is expanded at a time.
            couponListAdapter!!.setOnShowUseRule(object : CouponListAdapter.OnShowUseRule {
                override fun showUseRule(index: Int) {
                    for (i in couponList.indices) {
                        if (i == index) {
                            couponList[i].isShow = !couponList[index].isShow
                        } else {
                            couponList[i].isShow = false
                        }
                    }
                    couponListAdapter!!.notifyDataSetInvalidated()
                }

            })
            addAddress.visibility = View.GONE

            dialog.setContentView(view)
            dialog.window!!.setBackgroundDrawableResource(R.drawable.dialog_pay_bg)
            dialog.show()
            val lp = dialog.window!!.attributes
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val wManager = windowManager
            val display = wManager.defaultDisplay

            dialog.window!!.attributes.width = display.width
            dialog.window!!.attributes = lp
        }


    }

    /**
     * Runs when the user returns from another activity such as the add-address, login or VIP page.
     * It reloads the order, addresses and coupons, which also resets quantity, points choice and
     * total through placeOrder.
     */
    override fun onRestart() {
        super.onRestart()
        placeOrder()
        getAddress()
        getCouponList()


    }

    /**
     * Clears the chosen address id and starts a new list before the request, so until the reply
     * arrives the picker sees an empty list and would open the add-address page.
     */
    private fun getAddress() {
        addressId = ""
        addressBeanList = ArrayList()
        SelfDataTool.getInstance().getAddressList(true, this, page.toString(), "10", object : VolleyCallBack<AddressListResult> {
            override fun loadSucceed(result: AddressListResult?) {
                if (result!!.isSucc)
                    initListData(result.address)


            }

            override fun loadFailed(error: VolleyError) {
            }
        })


    }

    /**
     * Fills the current list from the reply and passes it to the adapter with setList before
     * refreshing the view.
     */
    private fun initListData(beanList: List<AddressBean>) {
        addressBeanList.clear()
        addressBeanList.addAll(beanList)
        addressAdapter.setList(addressBeanList)
        addressAdapter.notifyDataSetChanged()


    }

    /**
     * The type argument picks which list the reply fills: "1" fills selectTimeList and any other
     * value fills selectTimeList2.
     */
    private fun getTimeSelector(type: String) {

        // Both lists are replaced with empty ones on every call, so onCreate's two calls, one
        // after the other, each clear both lists before their replies arrive.
        selectTimeList = ArrayList()
        selectTimeList2 = ArrayList()
        HomeDataTool.getInstance().getTimeSelctor(true, this@ServicePlaceOrderActivity, sid, type, object : VolleyCallBack<TimeSelectorResult> {
            override fun loadSucceed(timeSelectorResult: TimeSelectorResult?) {
                // An unsuccessful reply, or one with a null or empty timeSelector, leaves the list
                // for that type empty.
                if (timeSelectorResult!!.isSucc && timeSelectorResult.timeSelector != null && timeSelectorResult.timeSelector.size > 0) {
                    if (type == "1") {
                        selectTimeList = timeSelectorResult.timeSelector
                    } else {
                        selectTimeList2 = timeSelectorResult.timeSelector
                    }
                }
            }

            override fun loadFailed(error: VolleyError) {

            }
        })
    }

    /**
     * Asks for coupons with status "0" for serviceId; if there is no data, the coupon text and its
     * icons are cleared so the row shows nothing.
     */
    private fun getCouponList() {

        SelfDataTool.getInstance().getCouponList(this, "0", serviceId, object : VolleyCallBack<CouponListBean> {
            override fun loadSucceed(couponListBean: CouponListBean?) {
                if (couponListBean!!.isSucc) {
                    if (couponListBean.getDatas() == null) {
                        findViewById<TextView>(R.id.coupon_text).text = ""
                        findViewById<TextView>(R.id.coupon_text).setCompoundDrawables(null, null, null, null)
                    } else {
                        findViewById<TextView>(R.id.coupon_text).text = "已匹配可用优惠券"
                        couponList = couponListBean.getDatas()

                        // A new adapter is made on each successful reply, so chooseCouponAction
                        // always uses the adapter for the latest list.
                        couponListAdapter = CouponListAdapter(couponList, LayoutInflater.from(this@ServicePlaceOrderActivity))

                        couponListAdapter?.setList(couponListBean.getDatas())
                        couponListAdapter?.notifyDataSetChanged()
                    }

                } else {
                    findViewById<TextView>(R.id.coupon_text).text = ""
                    findViewById<TextView>(R.id.coupon_text).setCompoundDrawables(null, null, null, null)
                }
            }

            override fun loadFailed(error: VolleyError) {

            }
        })
    }


    /**
     * Loads the order summary for sid, fid and shopAddressId; on success it resets price,
     * quantity, points choice and the address rows from the reply.
     */
    private fun placeOrder() {

        TechnicianDataTool.getInstance().placeOrder(true, this, sid, fid, shopAddressId, object : VolleyCallBack<PlaceOrderResult?> {
            override fun loadSucceed(result: PlaceOrderResult?) {
                if (result!!.isSucc) {
                    placeOrderResult = result
                    // These agreement and description texts are only stored here for other code to
                    // use.
                    agreementBX = result.agreement_bx
                    webContent = result.shop_desc
                    webContent2 = result.shop_service
                    refundAgreement = result.agreement
                    agreementBZ = result.agreement_bz
                    Glide.with(this@ServicePlaceOrderActivity).load(result.shop.cover_img).error(R.mipmap.default_no_img).into(findViewById<RoundedImagView>(R.id.iv_header))
                    findViewById<TextView>(R.id.shop_name).text = result.shop.name
                    // Unchecking before lastPrice is reassigned matters: if the box was checked,
                    // the change listener adds the old integralPrice back onto the old total, and
                    // the next line then overwrites that total instead of stacking the deduction
                    // on the new one.
                    isUseIntegral = false
                    findViewById<CheckBox>(R.id.integral_choose).isChecked = isUseIntegral
                    // The server price becomes both the starting total and the per-unit step used
                    // by the plus and minus buttons.
                    lastPrice = result.good.price.toDouble()//订单总额
                    orderPrice = result.good.price.toDouble()//规格的总价格
                    integralPrice = result.points_prompt.toDouble()//可抵扣的积分值


                    findViewById<TextView>(R.id.tv_service_name).text = result.shop.f_name


                    // These two labels use the plain Double text, so a price of 99 shows as
                    // "¥99.0" until a button changes tv_cost to the "0.00" format.
                    findViewById<TextView>(R.id.tv_prince).text = "¥" + orderPrice
                    findViewById<TextView>(R.id.tv_cost).text = "¥" + lastPrice

                    // Quantity goes back to 1 to match lastPrice, which has just been set to one
                    // unit price.
                    goodNums = 1
                    findViewById<TextView>(R.id.result_good_nums).text = goodNums.toString()
                    // The coupon hint is only set when the coupon reply has already arrived, so
                    // the hint depends on which reply comes back first.
                    if (couponListAdapter != null) {
                        findViewById<TextView>(R.id.coupon_text).setHint("请选择优惠券")
                    }

                    // An empty or null street or region from the server shows the placeholder row,
                    // and the local address fields keep their previous values.
                    if (StringUtils.isEmptyOrNull(result.address.address) || StringUtils.isEmptyOrNull(result.address.ssq)) {
                        val ll = findViewById<LinearLayout>(R.id.rl_address)
                        ll.visibility = View.GONE

                        val layout = findViewById<LinearLayout>(R.id.rl_address_nor)
                        layout.visibility = View.VISIBLE

                    } else {
                        val ll = findViewById<LinearLayout>(R.id.rl_address)
                        ll.visibility = View.VISIBLE

                        val layout = findViewById<LinearLayout>(R.id.rl_address_nor)
                        layout.visibility = View.GONE


                        // Builds a local AddressBean from the server's default address, and also
                        // copies province, city, area and street into the fields that
                        // onSaveInstanceState stores.
                        addressBean = AddressBean()
                        addressBean!!.area = result.address.area
                        addressBean!!.city = result.address.city
                        addressBean!!.province = result.address.province
                        addressBean!!.di_zhi = result.address.ssq
                        addressBean!!.where = result.address.address
                        addressBean!!.uname = result.address.u_name
                        addressBean!!.contact_way = result.address.phone
                        addressId = result.address.id
                        findViewById<TextView>(R.id.tv_consignee).text = "" + result.address.u_name
                        findViewById<TextView>(R.id.tv_consignee_phone).text = "" + result.address.phone
                        province = result.address.province
                        city = result.address.city
                        area = result.address.area
                        addressb = result.address.address
                        location = result.address.location

                        // A null location is shown as nothing, so the label is region, then
                        // street, then location, joined with no separator.
                        var l = if (result.address.location == null) "" else result.address.location
                        findViewById<TextView>(R.id.tv_consignee_address).text = result.address.ssq + result.address.address + l

                    }

                }
            }

            override fun loadFailed(error: VolleyError) {

            }
        })
    }
}
