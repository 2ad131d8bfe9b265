/*
 * Runs a booking screen for one shop service. The activity loads the shop, the item price, coupon
 * and member status and any default address with placeOrder. The user then picks an address, a
 * visit time and a coupon in bottom dialogs, and can toggle point deduction and change the
 * quantity. Every price change goes through setPrice, which rebuilds the total from goodsPrice,
 * goodNums, integralPrice and couponPrice. submitFront checks the inputs, asks the user to confirm
 * the phone number and sends the order. The coupon dialog, the point switch and the submit handler
 * all read placeOrderResult, so the initial load must have succeeded before they are used.
 */
package com.cybebex.bixin.module.home.act;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.home.action.AddressAction;
import com.cybebex.bixin.module.home.adapter.SelectTimeAdapter;
import com.cybebex.bixin.module.home.bean.SelectTimeChange;
import com.cybebex.bixin.module.home.bean.TimeSelectorBean;
import com.cybebex.bixin.module.home.bean.TimeSelectorResult;
import com.cybebex.bixin.module.home.factory.HomeDataTool;
import com.cybebex.bixin.module.self.act.AddAddressAct;
import com.cybebex.bixin.module.self.act.CommonWebViewAct;
import com.cybebex.bixin.module.self.act.LoginActivity;
import com.cybebex.bixin.module.self.act.OpenVipAty;
import com.cybebex.bixin.module.self.act.TechOrderDetailAct;
import com.cybebex.bixin.module.self.adapter.MyAddressAdapter;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.AddressBean;
import com.cybebex.bixin.module.self.model.AddressListResult;
import com.cybebex.bixin.module.self.model.CouponListBean;
import com.cybebex.bixin.module.shop.model.PlaceOrderResult;
import com.cybebex.bixin.module.technician.adapter.CouponListAdapter;
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool;
import com.cybebex.bixin.module.technician.model.FrontResult;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.AccountUtil;
import com.cybebex.bixin.utils.DimensUtil;
import com.cybebex.bixin.utils.StringUtils;
import com.cybebex.bixin.utils.TextUtil;
import com.cybebex.bixin.utils.TimeUtil;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.TypeConverUtils;
import com.cybebex.bixin.widget.OrderPopupWindow;
import com.cybebex.bixin.widget.RatingBar;
import com.cybebex.bixin.widget.VipPayPopupWindow;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Implements AddressAction so the address list adapter can call changeAddressAction after it edits
 * or removes an address.
 */
public class ServicePlactOrderAct extends BaseActivity implements AddressAction {

    @BindView(R.id.ratingbar)
    RatingBar ratingbar;

    /**
     * Both ids come from the intent extras on a fresh start or from the saved bundle on
     * recreation, and are passed to every server request below.
     */
    private String fid = "", sid = "";
    /**
     * The same keys are used for the intent extras read in onCreate and for the bundle written in
     * onSaveInstanceState.
     */
    public static String FID = "fid", SID = "sid";
    public static String PROVINCE = "province";
    public static String CITY = "city";
    public static String AREA = "area";
    public static String ADDRESS = "address";
    /**
     * Because the field is static, one value is shared by every instance of this activity. Each
     * onCreate overwrites it from the "shopAddressId" extra. Both order requests send it, and it
     * is forwarded to the order detail screen.
     */
    public static String shopAddressId = "";
    private AddressBean addressBean;
    /**
     * Filled from the default address in placeOrder or from a row picked in the address dialog.
     * They survive recreation through the saved bundle and are sent with the order.
     */
    private String province = "", city = "", area = "", addressb = "";
    /**
     * An empty value means no address is chosen, and submitFront then refuses to continue.
     * onActivityResult and changeAddressAction clear it so that the user must pick again.
     */
    private String addressId = "";//地址id
    @BindView(R.id.et_remark)
    EditText et_remark;
    /**
     * Holds the go_time of the picked slot and stays 0 until one is picked. submitFront checks the
     * label in tv_time, not this value.
     */
    private long timestamp = 0; // 上门时间
    @BindView(R.id.tv_name)
    TextView tv_name;// 服务门店
    @BindView(R.id.integral_img)
    ImageView integralImg;
    private String webContent = "";//简介
    private String webContent2 = "";// 服务说明

    //刷新数据
    private int page = 1;
    /**
     * Coupon id sent with the order. An empty value means no coupon; placeOrder resets it and
     * unselecting the coupon in the dialog clears it.
     */
    private String p_cid = "";

    /**
     * HTML shown in a WebView by integralDescription.
     */
    private String integralContent = "<div><p style=\"font-size: 14px; margin-left: 15px;\">1.每100心币抵用1元</p>" +
            "<p style=\"font-size: 14px; margin-left: 15px;\">2.每笔订单最高可抵用5元</p>" +
            "<p style=\"font-size: 14px; margin-left: 15px;\">3.心币抵用仅限已开通会员</p></div>\n";

    /**
     * HTML shown in a WebView by fareDescription.
     */
    private String fareContent = "<div><p style=\"font-size: 14px; margin-left: 15px;\">往返费用平台代收，如估算打车费用与实际打车费用相差较大，客人或技师任何一方有异议，以打车发票为准，多退少补。</p></div>";
    /**
     * setPrice subtracts this value and couponPrice from goodsPrice times goodNums. For example
     * 100 × 2 − 5 − 10 gives a total of 185.
     */
    private double integralPrice = 0;//抵扣的积分的价格
    private double couponPrice = 0;//抵扣的券价格
    private double goodsPrice = 0;//商品价格

    private boolean isUseIntegral = false;//是否使用心币抵扣

    /**
     * getAddress replaces this reference with a new list before each request, and initListData
     * fills that new list and hands it to addressAdapter.
     */
    private List<AddressBean> addressBeanList = new ArrayList<>();
    /**
     * Both slot lists are cleared and refilled in place by getTimeSelector, so the adapters built
     * in chooseTime see new data after notifyDataSetChanged.
     */
    private List<TimeSelectorBean> selectTimeList = new ArrayList<>();// today
    private List<TimeSelectorBean> selectTimeList2 = new ArrayList<>();// tomorrow

    /**
     * Replaced by the list the server returns in getCouponList. The checked and expanded flags
     * live on the beans themselves.
     */
    private List<CouponListBean.DatasBean> couponList = new ArrayList<>();// 优惠券列表
    private CouponListAdapter couponListAdapter;
    /**
     * chooseTime builds both adapters again each time the dialog opens; they wrap the two shared
     * slot lists.
     */
    SelectTimeAdapter tomorrowAdapter, todayAdapter;

    @BindView(R.id.tv_unit)
    TextView tv_unit;// 价格单位
    @BindView(R.id.tv_time)
    TextView tv_time;// 上门时间
    @BindView(R.id.tv_prince)
    TextView tv_prince;// 服务费
    @BindView(R.id.tv_service_name)
    TextView tv_service_name;// 服务名称
    @BindView(R.id.result_good_nums)
    TextView result_good_nums;// 数量加减器

    @BindView(R.id.tv_cost)
    TextView tv_cost;//合计费用
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.rl_time)
    LinearLayout rl_time; // 选择时间
    @BindView(R.id.choose_coupon_action)
    LinearLayout chooseCouponAction;
    @BindView(R.id.open_member)
    ConstraintLayout openMember;
    @BindView(R.id.fare_hint)
    TextView fare_hint;
    @BindView(R.id.fare_num)
    TextView fare_num;
    @BindView(R.id.fare_price)
    TextView fare_price;
    @BindView(R.id.taxi_hint)
    ImageView taxi_hint;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.open_switch)
    CheckBox open_switch;// 开启关闭抵扣


    /**
     * Builds a new bottom dialog on each tap. Tapping a row copies that address into the order
     * state, and the add button opens the address editor.
     */
    @OnClick({R.id.rl_address, R.id.rl_address_nor})
    public void chooseAddress(View view) {
        // Registers this activity so the adapter can report address changes through
        // changeAddressAction.
        addressAdapter.setAddressAction(this);
        addressDialog = new Dialog(this, R.style.custom_dialog2_);
        View root_view = getLayoutInflater().inflate(R.layout.choose_bottom_list_dialog_model, null);
        ListView address_list = root_view.findViewById(R.id.coupon_address_list);
        TextView dialog_title = root_view.findViewById(R.id.dialog_title);
        TextView addAddress = root_view.findViewById(R.id.addAddress);
        addressProgress = root_view.findViewById(R.id.address_progress);
        // Fetches only when no addresses are held yet; otherwise the progress row is hidden at
        // once and the list shown is the cached one.
        if (addressBeanList.size() == 0) {
            getAddress();
        } else {
            addressProgress.setVisibility(View.GONE);
        }
        ImageView dismiss_bottom_dialog_action = root_view.findViewById(R.id.dismiss_bottom_dialog_action);
        dismiss_bottom_dialog_action.setOnClickListener(v -> {
            if (addressDialog.isShowing()) {
                addressDialog.dismiss();
            }
        });
        addAddress.setVisibility(View.VISIBLE);
        dialog_title.setText("选择服务地址");
        address_list.setDividerHeight(DimensUtil.dip2px(ServicePlactOrderAct.this, 10));
        address_list.setAdapter(addressAdapter);
        addressDialog.setContentView(root_view);
        addressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_pay_bg);
        addressDialog.show();

        addAddress.setOnClickListener(v -> {//  添加新地址
            Intent intent_add = new Intent(ServicePlactOrderAct.this, AddAddressAct.class);
            intent_add.putExtra(AddAddressAct.TITLE, "添加地址");
            // onActivityResult reloads the list for any request and result code, so request code
            // 200 is not checked there.
            startActivityForResult(intent_add, 200);
        });

        address_list.setOnItemClickListener((parent, view1, position, id) -> {
            // Reads the row the list shows: while a reload is pending or failed, addressBeanList is
            // a new empty list and the adapter still shows the old one.
            AddressBean address = (AddressBean) parent.getItemAtPosition(position);
            // Copies the picked address into the fields that submitFront sends, including
            // location, which submitFront checks for contact details.
            province = address.getProvince();
            city = address.getCity();
            area = address.getArea();
            addressb = address.getWhere();
            location = address.getLocation();
            rl_address.setVisibility(View.VISIBLE);
            rl_address_nor.setVisibility(View.GONE);
            addressBean = address;
            // The address id comes from W_id here, while placeOrder takes it from the default
            // address's id.
            addressId = String.valueOf(address.getW_id());
            tv_consignee.setText(addressBean.getUname());// 收货人
            tv_consignee_phone.setText(addressBean.getContact_way());// 收货人电话
            // The displayed address joins the Di_zhi, Where and Location strings of the bean with
            // no separator.
            tv_consignee_address.setText(addressBean.getDi_zhi() + addressBean.getWhere() + addressBean.getLocation());
            if (addressDialog.isShowing()) {
                addressDialog.dismiss();
            }
        });
        // Pins the dialog to the bottom of the screen and stretches it to the full display width.
        // The attributes are set after show(), on the dialog's live window.
        Window dialogWindow = addressDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = addressDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.BOTTOM);
        p.width = d.getWidth();
        addressDialog.getWindow().setAttributes(p);
    }

    /**
     * Opens a single-choice coupon dialog. The row that launches it is disabled by placeOrder when
     * is_coupon is 0.
     */
    public void chooseCouponAction() {//选择优惠券
        Dialog dialog = new Dialog(ServicePlactOrderAct.this, R.style.custom_dialog2_);
        View view = getLayoutInflater().inflate(R.layout.choose_bottom_list_dialog_model, null);
        ListView dialog_coupon_list = view.findViewById(R.id.coupon_address_list);
        // Kept in a field so getCouponList can hide it when a request finishes after the dialog is
        // built.
        couponProgress = view.findViewById(R.id.address_progress);
        if (couponList.size() == 0) {
            getCouponList();
        } else {
            couponProgress.setVisibility(View.GONE);
        }
        // The adapter gets the current list even when it is empty; a later getCouponList success
        // replaces it with the server list.
        couponListAdapter.setList(couponList);
        dialog_coupon_list.setAdapter(couponListAdapter);
        TextView add_address_action = view.findViewById(R.id.addAddress);
        // 底部按钮
        ImageView dismiss_bottom_dialog_action = view.findViewById(R.id.dismiss_bottom_dialog_action);
        dismiss_bottom_dialog_action.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // Tapping a row flips that coupon and unchecks all the others, so at most one stays
        // checked. Tapping the checked coupon again unchecks it. For example, with coupon 2
        // checked, a second tap on 2 leaves nothing checked, which clears p_cid and couponPrice.
        dialog_coupon_list.setOnItemClickListener((parent, view1, position, id) -> {
            int choose = 0;// 默认不选
            for (int i = 0; i < couponList.size(); i++) {
                if (i == position) {
                    // The global flag is set on every row tap, whether that tap selects or
                    // unselects the coupon.
                    ConfigServerInterface.isyuyueVip = true;
                    couponList.get(position).setCheck(!couponList.get(position).isCheck());
                } else {
                    couponList.get(i).setCheck(false);
                }
            }
            for (int i = 0; i < couponList.size(); i++) {
                if (couponList.get(i).isCheck()) {
                    choose += 1;
                }
            }
            if (choose == 0) {
                p_cid = "";
                // Reads placeOrderResult, so this branch needs the initial placeOrder load to have
                // succeeded.
                couponMoney.setText(placeOrderResult.getCoupon_count() + "张可用");
                couponPrice = 0;
                setPrice();
            } else {
                p_cid = couponList.get(position).getCid();
                // The deduction is the coupon's Price_min parsed as a double. A non-numeric value
                // throws NumberFormatException.
                couponPrice = Double.parseDouble(couponList.get(position).getPrice_min());
                couponMoney.setText(" -¥" + couponPrice);
                setPrice();

            }
            // Invalidating the data makes the adapter redraw every row, including the ones just
            // unchecked.
            couponListAdapter.notifyDataSetInvalidated();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // Expands the use rules of the tapped coupon and collapses all the others, so at most one
        // rule text is open. Tapping an open one closes it.
        couponListAdapter.setOnShowUseRule(position -> {
            for (int i = 0; i < couponList.size(); i++) {
                if (i == position) {
                    couponList.get(i).setShow(!couponList.get(position).isShow());
                } else {
                    couponList.get(i).setShow(false);
                }
            }
            couponListAdapter.notifyDataSetInvalidated();
        });
        add_address_action.setVisibility(View.GONE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_pay_bg);
        dialog.show();
        // 设置window属性
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获取屏幕尺寸
        Display d = getWindowManager().getDefaultDisplay();
        // 获取对话款属性
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Requests coupons with the "0" argument and the current fid. On success the list and the
     * adapter are replaced. A missing data list blanks the coupon label, and a failed result also
     * blanks it and hides the progress row.
     */
    public void getCouponList() {
        // 获取优惠券
        SelfDataTool.getInstance().getCouponList(ServicePlactOrderAct.this, "0", fid, new VolleyCallBack<CouponListBean>() {
            @Override
            public void loadSucceed(CouponListBean result) {
                if (result.isSucc()) {
                    if (result.getDatas() == null) {
                        couponMoney.setText("");
                        return;
                    }
                    // couponList now refers to the server list, so later selection changes write
                    // into the same beans the adapter shows.
                    couponList = result.getDatas();
                    couponListAdapter.setList(result.getDatas());
                    couponListAdapter.notifyDataSetChanged();
                    if (couponProgress != null) {
                        couponProgress.setVisibility(View.GONE);
                    }
                } else {// 失败暂时不提示
                    couponMoney.setText("");
                    if (couponProgress != null) {
                        couponProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {
                if (couponProgress != null) {
                    couponProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Remembers the last active day tab across openings of the time dialog, so chooseTime reopens
     * on that tab.
     */
    private boolean isToday = true;

    /**
     * Shows a bottom dialog with a today tab and a tomorrow tab over one list. Each tab swaps in
     * its own adapter and fetches its slots. Picking a slot stores its time and closes the dialog.
     */
    public void chooseTime() {
        Dialog dialog = new Dialog(ServicePlactOrderAct.this, R.style.custom_dialog2_);
        View view = getLayoutInflater().inflate(R.layout.select_time_model, null);

        // Stored in a field because the slot request completes asynchronously and hides it from
        // the callback.
        timeProgressBar = view.findViewById(R.id.progress_layout);
        TextView today, tomorrow;
        today = view.findViewById(R.id.today);
        tomorrow = view.findViewById(R.id.tomorrow);
        ListView time_list = view.findViewById(R.id.time_list);

        ImageView dismiss_dialog_action = view.findViewById(R.id.dismiss_dialog_action);
        dialog.setContentView(view);
        todayAdapter = new SelectTimeAdapter(ServicePlactOrderAct.this, selectTimeList);
        tomorrowAdapter = new SelectTimeAdapter(ServicePlactOrderAct.this, selectTimeList2);
        time_list.setAdapter(todayAdapter);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_pay_bg);
        dialog.show();

        dismiss_dialog_action.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // The today tab requests type "1" into selectTimeList and shows todayAdapter.
        today.setOnClickListener(v -> {
            timeProgressBar.setVisibility(View.VISIBLE);
            isToday = true;
            time_list.setAdapter(todayAdapter);
            today.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tomorrow.setBackgroundColor(Color.parseColor("#F7F7F7"));
            getTimeSelector("1");
        });

        // The tomorrow tab requests type "2" into selectTimeList2 and shows tomorrowAdapter.
        tomorrow.setOnClickListener(v -> {
            timeProgressBar.setVisibility(View.VISIBLE);
            getTimeSelector("2");
            time_list.setAdapter(tomorrowAdapter);
            isToday = false;
            today.setBackgroundColor(Color.parseColor("#F7F7F7"));
            tomorrow.setBackgroundColor(Color.parseColor("#FFFFFF"));
        });

        // The tapped slot becomes the only selected entry in the active list. Its go_time is
        // stored, and the label is built from the formatted time.
        time_list.setOnItemClickListener((parent, view1, position, id) -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (isToday) {
                for (int i = 0; i < selectTimeList.size(); i++) {
                    if (i == position) {
                        selectTimeList.get(i).setSelected(true);
                    } else {
                        selectTimeList.get(i).setSelected(false);
                    }
                }
                todayAdapter.notifyDataSetChanged();
                timestamp = selectTimeList.get(position).getGo_time();
                String day = TimeUtil.getTimeByMill2(timestamp + "");
                // The formatted text must hold a double-space between the date and the time,
                // otherwise str[1] is out of range. The day tag is placed between the two parts.
                String[] str = day.split("  ");
                tv_time.setText(str[0] + "(今天)" + "  " + str[1]);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                selectTimeList2.get(position).setSelected(true);
                for (int i = 0; i < selectTimeList2.size(); i++) {
                    if (i == position) {
                        selectTimeList2.get(i).setSelected(true);
                    } else {
                        selectTimeList2.get(i).setSelected(false);
                    }
                }
                timestamp = selectTimeList2.get(position).getGo_time();
                String day = TimeUtil.getTimeByMill2(timestamp + "");
                String[] str = day.split("  ");
                tv_time.setText(str[0] + "(明天)" + "  " + str[1]);


                tomorrowAdapter.notifyDataSetChanged();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // performClick runs the same handler as a real tap, so the remembered tab is highlighted
        // and its slots are fetched.
        if (isToday) {
            today.performClick();
        } else {
            tomorrow.performClick();
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获取屏幕尺寸
        Display d = getWindowManager().getDefaultDisplay();
        // 获取对话款属性
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
    }

    LinearLayout couponProgress;
    private LinearLayout addressProgress;
    LinearLayout timeProgressBar;// 选择时间进度条
    @BindView(R.id.coupon_money)
    TextView couponMoney;
    @BindView(R.id.rl_address)
    LinearLayout rl_address;// 选择地址
    @BindView(R.id.rl_address_nor)
    LinearLayout rl_address_nor;
    @BindView(R.id.total_discounts)
    TextView total_discounts;

    /**
     * Type "1" loads today's slots and any other value loads tomorrow's, for the current sid. Each
     * list is refilled in place. A missing or empty slot list leaves both lists unchanged.
     */
    private void getTimeSelector(String type) {
        HomeDataTool.getInstance().getTimeSelctor(false, this, sid, type, new VolleyCallBack<TimeSelectorResult>() {
            @Override
            public void loadSucceed(TimeSelectorResult result) {
                if (result.isSucc()) {
                    if (result.getTimeSelector() != null && result.getTimeSelector().size() > 0) {
                        if (type.equals("1")) {// 今天
                            selectTimeList.clear();
                            selectTimeList.addAll(result.getTimeSelector());
                            todayAdapter.notifyDataSetChanged();
                        } else {
                            selectTimeList2.clear();
                            selectTimeList2.addAll(result.getTimeSelector());
                            tomorrowAdapter.notifyDataSetChanged();
                        }
                        // The null check covers a request that finishes before any time dialog has
                        // been built.
                        if (timeProgressBar != null) {
                            timeProgressBar.setVisibility(View.GONE);
                        }
                    }

                } else {
                    if (timeProgressBar != null) {
                        timeProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });

    }

    /**
     * Field initializers run before onCreate, so the adapter starts on the initial empty list.
     * initListData later hands it each newly loaded list.
     */
    private MyAddressAdapter addressAdapter = new MyAddressAdapter(ServicePlactOrderAct.this, addressBeanList);
    private Dialog addressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // On a fresh start only the ids come from the intent. On recreation the ids and address
        // parts come from the bundle, while shopAddressId is still read from the intent.
        if (savedInstanceState == null) {
            this.fid = intent.getStringExtra(FID);
            this.sid = intent.getStringExtra(SID);
            shopAddressId = intent.getStringExtra("shopAddressId");
        } else {
            this.fid = savedInstanceState.getString(FID);
            this.sid = savedInstanceState.getString(SID);
            this.province = savedInstanceState.getString(PROVINCE);
            this.city = savedInstanceState.getString(CITY);
            this.area = savedInstanceState.getString(AREA);
            this.addressb = savedInstanceState.getString(ADDRESS);
            shopAddressId = intent.getStringExtra("shopAddressId");

        }
        result_good_nums.setText(goodNums + "");

        // Starts the async load. Its callback also resets the coupon, the point flag and the
        // quantity, so any restored state is overwritten whenever the server returns a default
        // address.
        placeOrder();
        couponListAdapter = new CouponListAdapter(couponList, LayoutInflater.from(ServicePlactOrderAct.this));

        // chooseTime already fetches the active tab through performClick; this call fetches
        // today's slots as well.
        rl_time.setOnClickListener(v -> {
            chooseTime();
            getTimeSelector("1");
        });
        chooseCouponAction.setOnClickListener(v -> {
            chooseCouponAction();
        });
    }

    /**
     * Only the ids and address parts are kept. The address id, chosen time, coupon and quantity
     * are not saved, and placeOrder reloads the shop data after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FID, this.fid);
        outState.putString(SID, this.sid);
        outState.putString(PROVINCE, this.province);
        outState.putString(CITY, this.city);
        outState.putString(AREA, this.area);
        outState.putString(ADDRESS, this.addressb);
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("预约下单");
        // Clears a global booking flag each time the views are set up.
        ConfigServerInterface.isyuyue = false;
    }

    @OnClick(R.id.open_switch)
    public void openSwitch(View view) {
        if (open_switch.isChecked()) {
            // The current total is read back from the label by dropping its first character, the
            // currency sign, which is why both price labels start with a single sign character.
            // For example, a label of "¥3.00" with a Points_prompt of 5 gives −2, so the switch is
            // turned back off.
            double price = Double.valueOf(tv_cost.getText().toString().trim().substring(1));
            if (price - Double.valueOf(placeOrderResult.getPoints_prompt()) <= 0) {
                Tips.instance.tipShort("订单金额不能小于0.01元");
                open_switch.setChecked(false);
                return;
            }
            isUseIntegral = true;
            // The deduction is the server's Points_prompt value, taken whole, and the total is
            // then recomputed.
            integralPrice = Double.valueOf(placeOrderResult.getPoints_prompt());
            setPrice();
        } else {
            // Turning the switch off removes the deduction and restores the total.
            integralPrice = 0;
            isUseIntegral = false;
            setPrice();
        }
    }

    /**
     * Total equals goodsPrice × goodNums − integralPrice − couponPrice, formatted by priceFormat.
     * For example 88 × 1 − 5 − 10 gives 73. The discount line prints the raw sum of the two
     * deductions.
     */
    private void setPrice() {
        tv_cost.setText("￥" + (TextUtil.priceFormat(goodsPrice * goodNums - integralPrice - couponPrice)));
        total_discounts.setText("已优惠¥" + (integralPrice + couponPrice) + "元");
    }

    @BindView(R.id.tv_consignee_phone)
    TextView tv_consignee_phone;// 收获人电话
    @BindView(R.id.tv_consignee)
    TextView tv_consignee;//收货人
    @BindView(R.id.tv_consignee_address)
    TextView tv_consignee_address;// 收获人地址


    /**
     * 时间监听事件
     */
    public void onEventMainThread(SelectTimeChange model) {
        // Ignores events with a zero or negative time. Otherwise it stores the time and labels it
        // with getTimeByMill, without the day tag added by the dialog.
        if (model.getGo_time() > 0) {
            timestamp = model.getGo_time();
            tv_time.setText(TimeUtil.getTimeByMill(timestamp + ""));
        }
    }

    /**
     * These are filled by placeOrder; insuranceDescription shows agreement_bz.
     */
    private String agreement_bx; // 保险协议
    private String agreement_bz; // 服务协议
    private String agreement_taxi;//打车协议

    /**
     * Loads the order page data for sid, fid and shopAddressId. On success it fills the shop
     * header, price, coupon row, member banner, point line and default address, and resets the
     * coupon id, point flag and quantity. A failed result changes nothing.
     */
    private void placeOrder() {
        TechnicianDataTool.getInstance().placeOrder(true, this, sid, fid, shopAddressId, new VolleyCallBack<PlaceOrderResult>() {
            @Override
            public void loadSucceed(PlaceOrderResult result) {
                if (result.isSucc()) {
                    placeOrderResult = result;
                    webContent = result.getShop_desc();
                    webContent2 = result.getShop_service();
                    refundAgreement = result.getAgreement();
                    agreement_bx = result.getAgreement_bx();
                    agreement_bz = result.getAgreement_bz();
                    agreement_taxi = result.getAgreement_fare();
                    // The cover image is drawn with rounded corners of radius 20 and no margin,
                    // and the default icon is used while it loads or if it fails.
                    Glide.with(ServicePlactOrderAct.this)
                            .load(result.getShop().getCover_img())
                            .bitmapTransform(new RoundedCornersTransformation(ServicePlactOrderAct.this, 20, 0))
                            .placeholder(R.mipmap.default_corner_icon)
                            .error(R.mipmap.default_corner_icon).into(iv_header);
                    tv_name.setText(result.getShop().getName());
                    p_cid = "";
                    isUseIntegral = false;
                    tv_service_name.setText(result.getShop().getF_name());
                    tv_prince.setText("¥" + (result.getGood().getPrice()));
                    goodsPrice = Double.valueOf(result.getGood().getPrice());
                    // The total starts as the single item price, without any deductions.
                    tv_cost.setText("¥" + goodsPrice);
                    goodNums = 1;
                    result_good_nums.setText(goodNums + "");
                    if (result.getIs_coupon() == 0) {
                        couponMoney.setText("");
                        chooseCouponAction.setEnabled(false);
                    } else {
                        chooseCouponAction.setEnabled(true);
                        couponMoney.setText(result.getCoupon_count() + "张可用");
                    }
                    // A Vip value of "0" means the user is not a member. The banner is shown, and
                    // if points exist the switch is hidden with a prompt to join.
                    if (result.getVip().equals("0")) {
                        openMember.setVisibility(View.VISIBLE);
                    } else {
                        openMember.setVisibility(View.GONE);
                    }

                    // With no points the point line is blanked and the switch visibility is left
                    // as it was.
                    if (result.getScore() > 0) {
                        if (result.getVip().equals("0")){
                            points.setText("您有" + result.getScore() + "心币不可用,开通会员即可抵扣");
                            open_switch.setVisibility(View.GONE);
                        }else {
                            open_switch.setVisibility(View.VISIBLE);
                            points.setText("共"+ result.getScore() + "心币，可用" + result.getScore_use() + "心币抵扣" + result.getPoints_prompt() + "元");
                        }
                    } else {
                        points.setText("");
                    }
                    // A non-empty address text marks a default address, which is turned into a new
                    // AddressBean so submitFront can read the contact name and phone from it.
                    // result.getAddress() must not be null here.
                    if (!StringUtils.isEmptyOrNull(result.getAddress().getAddress())) {
                        rl_address.setVisibility(View.VISIBLE);
                        rl_address_nor.setVisibility(View.GONE);

                        addressBean = new AddressBean();
                        addressBean.setArea(result.getAddress().getArea());
                        addressBean.setCity(result.getAddress().getCity());
                        addressBean.setProvince(result.getAddress().getProvince());
                        addressBean.setDi_zhi(result.getAddress().getSsq());
                        addressBean.setWhere(result.getAddress().getAddress());
                        addressBean.setUname(result.getAddress().getU_name());
                        addressBean.setContact_way(result.getAddress().getPhone());
                        addressId = result.getAddress().getId();
                        tv_consignee.setText(result.getAddress().getU_name() + "");// 收获人
                        tv_consignee_phone.setText(result.getAddress().getPhone() + ""); //收获人电话
                        province = result.getAddress().getProvince();
                        city = result.getAddress().getCity();
                        area = result.getAddress().getArea();
                        addressb = result.getAddress().getAddress();
                        // The field keeps the raw value, which may be null. The local copy swaps
                        // null for "" so the label does not show "null".
                        location = result.getAddress().getLocation();
                        String location = result.getAddress().getLocation() == null ? "" : result.getAddress().getLocation();
                        tv_consignee_address.setText(result.getAddress().getAddress() + location);

                    } else {
                        rl_address.setVisibility(View.GONE);
                        rl_address_nor.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }


    /**
     * Null until placeOrder succeeds. The coupon dialog, the point switch and submitFront all
     * dereference it.
     */
    private PlaceOrderResult placeOrderResult;
    private String refundAgreement; // 退款协议

    /**
     * Order quantity, kept at 1 or more by subt and reset to 1 by each placeOrder success.
     */
    private int goodNums = 1;

    /**
     * Raises the quantity with no upper limit and reprices.
     */
    @OnClick(R.id.right_iamge_product)
    public void add(View view) {// 增量
        goodNums += 1;
        result_good_nums.setText(goodNums + "");
        setPrice();
    }

    @OnClick(R.id.left_iamge_product)
    public void subt(View view) {// 减量
        // The quantity never drops below 1, so a tap at 1 only repaints the same total.
        if (goodNums > 1) {
            goodNums -= 1;
        } else {
            goodNums = 1;
        }
        result_good_nums.setText(goodNums + "");
        setPrice();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads addresses when the activity comes back to the foreground, for example after the
        // address editor closes.
        getAddress();
    }

    /**
     * Swaps in a new empty list, then requests the address list for page `page` with page size
     * "10". The returned list is that new list, which is still empty when the method returns
     * because the request completes later. The progress row is hidden on every outcome if the
     * dialog exists.
     */
    private List<AddressBean> getAddress() {
        addressBeanList = new ArrayList<>();
        SelfDataTool.getInstance().getAddressList(false, this, String.valueOf(page), "10", new VolleyCallBack<AddressListResult>() {

            @Override
            public void loadSucceed(AddressListResult result) {
                if (result.isSucc()) {// 说明有地址
                    initListData(result.getAddress());
                    if (addressProgress != null) {
                        addressProgress.setVisibility(View.GONE);
                    }
                } else {
                    if (addressProgress != null) {
                        addressProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {
                if (addressProgress != null) {
                    addressProgress.setVisibility(View.GONE);
                }
            }
        });
        return addressBeanList;
    }

    /**
     * Copies the server addresses into the current list and points the adapter at it. An empty
     * response leaves an empty list.
     */
    private void initListData(List<AddressBean> addressList) {
        addressBeanList.clear();
        addressBeanList.addAll(addressList);
        addressAdapter.setList(addressBeanList);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any request or result code, the list reloads and the chosen address is dropped. The
        // user must then pick an address again before submitting.
        getAddress();
        addressId = "";
        rl_address.setVisibility(View.GONE);
        rl_address_nor.setVisibility(View.VISIBLE);
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
    }

    @Override
    public void changeAddressAction() {
        // Called by the address adapter after it changes an address. This does the same reset as
        // onActivityResult: reload, close the dialog and clear the chosen address.
        getAddress();
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
        addressId = "";
        rl_address.setVisibility(View.GONE);
        rl_address_nor.setVisibility(View.VISIBLE);

    }

    // 打开会员界面
    @OnClick(R.id.open_member)
    public void openMember() {
        // Users who are not logged in go to the login screen instead of the membership screen.
        if (AccountUtil.getInstance().isLogin()) {
            startActivity(new Intent(this, OpenVipAty.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick(R.id.tv_submit)
    public void submitFront(View view) {

        // Checks run in order and stop at the first failure: total, address id, phone, time label,
        // remark, address location. The total is parsed from its label after the leading sign, so
        // a total of 0 or less is rejected.
        if (!TextUtils.isEmpty(tv_cost.getText().toString().trim()) && Double.valueOf(tv_cost.getText().toString().trim().substring(1)) <= 0) {
            Tips.instance.tipShort("订单金额不能小于0.01元");
            return;
        }

        if (TextUtils.isEmpty(addressId)) {
            Tips.instance.tipShort("请选择上门地址");
            return;
        }
        if (TextUtils.isEmpty(tv_consignee_phone.getText().toString().trim())) {
            Tips.instance.tipShort("请填写联系电话");
            return;
        }

        // The placeholder label text counts as no time chosen.
        if (TextUtils.isEmpty(tv_time.getText().toString().trim()) || "请选择".equals(tv_time.getText().toString().trim())) {
            Tips.instance.tipShort("请选择上门时间");
            return;
        }
        // Remarks whose getNumAndChatSize count is above 5 are rejected. The same helper, with a
        // limit of 10 plus a continuity check, screens the address location below.
        if (StringUtils.getNumAndChatSize(et_remark.getText().toString().trim()) > 5) {
            Tips.instance.tipShort("您的备注中可能存在联系方式等敏感词，请修改后提交");
            return;
        }

        // Prefers the location of the chosen address (the default one loaded by placeOrder, or the
        // one picked in the dialog), else the one on addressBean. addressBean must be set by this
        // point.
        String content = "";
        if (StringUtils.isEmptyOrNull(location)){
            content = addressBean.getLocation();
        }else {
            content = location;
        }

        if (!TextUtils.isEmpty(content)){
            if (StringUtils.getNumAndChatSize(content) > 10 || StringUtils.getNumAndChatContinuous(content)){
                Tips.instance.tipShort("服务地址中可能包含联系方式，请修改后重新预约。");
                return;
            }
        }

        Dialog dialog = new Dialog(ServicePlactOrderAct.this, R.style.CircularLocatonDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.phone_alert_dialog, null);

        TextView phone_num = v.findViewById(R.id.phone_num_tv);
        TextView cancel = v.findViewById(R.id.cancel_tv);
        TextView bottom_pay_action_submit_action = v.findViewById(R.id.submit_action);
        // Spaces are inserted after the third and seventh digits. For example "13812345678"
        // becomes "138 1234 5678". The number needs at least seven characters, or the second
        // insert throws StringIndexOutOfBoundsException.
        StringBuilder phone = new StringBuilder(tv_consignee_phone.getText().toString().trim());
        phone.insert(3, " ").insert(8, " ");
        phone_num.setText(phone.toString());
        dialog.setContentView(v);

        dialog.show();
        cancel.setOnClickListener(v1 -> {
            dialog.dismiss();
        });
        // The order is sent only after the user confirms the number. It carries the unit price,
        // quantity, address, time, remark, contact, deposit fields, address parts, coupon id,
        // point flag and shop address id; the displayed total is not sent.
        bottom_pay_action_submit_action.setOnClickListener(v12 -> {
            dialog.dismiss();
            HomeDataTool.getInstance().placeOrder(true, ServicePlactOrderAct.this, fid, sid, TypeConverUtils.convertToString(placeOrderResult.getGood().getPrice(), ""),
                    goodNums + "", addressId, String.valueOf(timestamp), et_remark.getText().toString().trim(), addressBean.getUname(),
                    addressBean.getContact_way(), String.valueOf(placeOrderResult.getDd_money()), "0",
                    placeOrderResult.getGood().getFirst_money(), province, city, area, addressb, p_cid, isUseIntegral, shopAddressId, new VolleyCallBack<FrontResult>() {
                        @Override
                        public void loadSucceed(FrontResult result) {
                            if (result.isSucc()) {
                                Tips.instance.tipShort("预约成功");
                                // This screen is finished before the order detail screen starts,
                                // so back navigation skips the booking form.
                                finish();
                                Intent intent = new Intent(ServicePlactOrderAct.this, TechOrderDetailAct.class);
                                intent.putExtra(TechOrderDetailAct.ID, result.getOrder_id());
                                intent.putExtra("shopAddressId", shopAddressId);
                                intent.putExtra("isOrder", true);
                                showAty(intent);

                            } else {
                                // Result 103 offers the membership screen through a popup. Result
                                // 102 passes the error text, parsed as an int, to the order popup.
                                // Any other failure shows the error text as a toast.
                                if (result.getResult() == 103) {
                                    new VipPayPopupWindow().showPopupWindow(ServicePlactOrderAct.this, () -> {
                                        Intent intent = new Intent(ServicePlactOrderAct.this, OpenVipAty.class);
                                        startActivity(intent);
                                    });
                                } else if (result.getResult() == 102) {
                                    new OrderPopupWindow().showPopupWindow(ServicePlactOrderAct.this, Integer.parseInt(result.getError()));
                                } else {
                                    Tips.instance.tipShort(result.getError());
                                }
                            }
                        }

                        @Override
                        public void loadFailed(VolleyError error) {

                        }
                    });

        });

    }

    @Override
    protected int getChildInflateLayout() {
        // Layout supplied to BaseActivity for this screen's content.
        return R.layout.act_plact_order;
    }

    @OnClick(R.id.taxi_hint)
    public void jumpDescription() {
        // Opens the PABX address from ConfigServerInterface in the shared web view screen.
        Intent intent = new Intent(ServicePlactOrderAct.this, CommonWebViewAct.class);
        intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().PABX);
        intent.putExtra(CommonWebViewAct.TITLE, "协议内容");
        startActivity(intent);
    }

    @OnClick(R.id.original_hint)
    public void insuranceDescription() {
        // Shows the agreement_bz HTML in a dialog 80% of the screen wide; for example 1080 px
        // gives 864 px. The text is null until placeOrder succeeds. The dialog closes only through
        // its button.
        Dialog dialog = new Dialog(ServicePlactOrderAct.this, R.style.CircularLocatonDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.ping_hint, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        double width = d.getWidth(); // 屏幕的宽度(px)
        p.width = (int) (width * 0.8);
        dialog.getWindow().setAttributes(p);
        WebView web = v.findViewById(R.id.ping_hint_content);
        web.loadData(agreement_bz, "text/html", "utf-8");
        TextView ok = v.findViewById(R.id.ping_hint_button);
        GradientDrawable dif = new GradientDrawable();
        dif.setCornerRadius(DimensUtil.dip2px(this, 15));
        dif.setColor(Color.parseColor("#D5B086"));
        ok.setBackground(dif);
        ok.setOnClickListener(v1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.fare_hint)
    public void fareDescription() {
        // Same dialog pattern as insuranceDescription, with its own title and the fixed
        // fareContent HTML.
        Dialog dialog = new Dialog(ServicePlactOrderAct.this, R.style.CircularLocatonDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.ping_hint, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        double width = d.getWidth(); // 屏幕的宽度(px)
        p.width = (int) (width * 0.8);
        dialog.getWindow().setAttributes(p);
        TextView title = v.findViewById(R.id.ping_hint_title);
        title.setText("往返车费说明");
        WebView web = v.findViewById(R.id.ping_hint_content);
        web.loadData(fareContent, "text/html", "utf-8");
        TextView ok = v.findViewById(R.id.ping_hint_button);
        GradientDrawable dif = new GradientDrawable();
        dif.setCornerRadius(DimensUtil.dip2px(this, 15));
        dif.setColor(Color.parseColor("#D5B086"));
        ok.setBackground(dif);

        ok.setOnClickListener(v1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.integral_img)
    public void integralDescription() {
        // Same dialog pattern, showing the fixed integralContent HTML under its own title.
        Dialog dialog = new Dialog(ServicePlactOrderAct.this, R.style.CircularLocatonDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.ping_hint, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        double width = d.getWidth(); // 屏幕的宽度(px)
        p.width = (int) (width * 0.8);
        dialog.getWindow().setAttributes(p);
        TextView title = v.findViewById(R.id.ping_hint_title);
        title.setText("心币使用说明");
        WebView web = v.findViewById(R.id.ping_hint_content);
        web.loadData(integralContent, "text/html", "utf-8");
        TextView ok = v.findViewById(R.id.ping_hint_button);
        GradientDrawable dif = new GradientDrawable();
        dif.setCornerRadius(DimensUtil.dip2px(this, 15));
        dif.setColor(Color.parseColor("#D5B086"));
        ok.setBackground(dif);

        ok.setOnClickListener(v1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @BindView(R.id.tv_submit)
    TextView tvSubmit;// 提交订单

    /**
     * Detail location of the chosen address. placeOrder or the address dialog sets it, and
     * submitFront screens it, falling back to addressBean when it is empty.
     */
    private String location;
}
