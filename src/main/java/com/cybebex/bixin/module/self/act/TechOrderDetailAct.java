/*
 * Loads one order by id in getData, draws it in setData and keeps it in order, which every click
 * handler reads. The status code drives both the buttons shown in setData and the branch taken in
 * rightAcion, so both must list the same codes. Server actions go through a confirm or input
 * dialog first and then showResult, which reloads on success. Pull-to-refresh, onRestart and a
 * successful payment also reload, and each reload rewrites the views from the new data.
 */
package com.cybebex.bixin.module.self.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.base.BaseResponse2;
import com.cybebex.bixin.module.order.factory.ApponintmentDataTool;
import com.cybebex.bixin.module.order.model.TKResult;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.OrderDtailInfoResult;
import com.cybebex.bixin.module.technician.act.TechnicianDetailsAty;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.CommonUtil;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.StringUtils;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.alipayutil.Alipay;
import com.cybebex.bixin.widget.RatingBar;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 订单详情. Started with the order id under ID (also "type" = "show_pay" to pay at once). The views
 * and clicks are bound by TechOrderDetailAct_ViewBinding; the status_code of the order decides which
 * actions are shown.
 */
public class TechOrderDetailAct extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Intent extra keys. ID carries the order id read in initViews; ID and ORDERNO are also passed
     * on to OrderTrackingAty.
     */
    public static final String ID = "id";
    public static final String ORDERNO = "ORDERNO";
    public static final String STATUS = "status";

    TextView nameUser, proName, orderSnNum, orderTimGet, pay_total, go_time, user_custom_address, user_phone, order_name,
            reason, reason1, reason2, reason3, order_status, cutfee, points, taxi_price, pro_price, pro_price_text,
            pro_price_total, service_price, remark, pay_time, order_count, refund_hint;
    ImageView proIcon, user_icon, cancel_order, reward;
    LinearLayout taxi_layout, orderonlyAppointment, order_star, call_phone_customer_service, pay_time_ll, callShop,
            order_cost_pay, integral_ll_frist, to_pay, bottom_action, integral_ll, pro_info, remarkLayout;
    Button ok_to_pay, right_action, complaint_action, refund_action, exceptional_technician_btn;
    RatingBar rating_bar;
    View pay_time_tag;
    BGARefreshLayout mRefreshLayout;

    /**
     * Order id from the intent, sent with the saved uid on every load.
     */
    private String id;
    /**
     * Last loaded order. It is null until the first successful load, so handlers that need it
     * return early on taps made before data arrive.
     */
    private OrderDtailInfoResult.DataBean order;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_tech_order_detail;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("订单详情");
        id = getIntent().getStringExtra(ID);
        // Pull-down refresh calls onBGARefreshLayoutBeginRefreshing, which reloads; load-more is
        // off through the false argument and onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));
        getData();
    }

    private void getData() {
        // The uid falls back to an empty string when none is saved.
        SelfDataTool.getInstance().getOrderInfo2(true, this, PreferenceHelper.getString("uid", ""), id, "", new VolleyCallBack<OrderDtailInfoResult>() {
            @Override
            public void loadSucceed(OrderDtailInfoResult result) {
                // Ends the refresh spinner whether or not the reply reports success.
                mRefreshLayout.endRefreshing();
                if (result.isSucc()) {
                    // Captured before setData fills order, so automatic payment happens only on
                    // the first load. Example: with type "show_pay" and status waiting_pay, the
                    // first reply opens payment; later reloads (pull, onRestart, after paying) see
                    // first as false and do not.
                    boolean first = order == null;
                    setData(result.getData());
                    if (first && "show_pay".equals(getIntent().getStringExtra("type")) && "waiting_pay".equals(order.getStatus_code())) {
                        okToPay(ok_to_pay);
                    }
                } else {
                    showCentreToast(result.getError());
                }
            }

            @Override
            public void loadFailed(VolleyError error) {
                // On network failure the screen keeps whatever the last successful load showed.
                mRefreshLayout.endRefreshing();
            }
        });
    }

    private void setData(OrderDtailInfoResult.DataBean o) {
        order = o;
        String code = o.getStatus_code();
        order_status.setText(o.getStatus());
        nameUser.setText(o.getR_name());
        user_phone.setText(o.getPhone());
        // Address parts are joined with no separators.
        user_custom_address.setText(o.getProvince() + o.getCity() + o.getArea() + o.getAddress() + o.getLocation());
        go_time.setText("上门时间：" + o.getGo_time_text());
        order_name.setText(o.getShop_address_info().getShop_name());
        Glide.with(this).load(o.getShop_address_info().getHead()).bitmapTransform(new CropCircleTransformation(this))
                .placeholder(R.mipmap.default_head_icon).error(R.mipmap.default_head_icon).into(user_icon);
        Glide.with(this).load(o.getGoods_info().getCover()).placeholder(R.mipmap.default_corner_icon)
                .error(R.mipmap.default_corner_icon).into(proIcon);
        proName.setText(o.getGoods_info().getLabel());
        pro_price.setText("¥" + o.getGoods_info().getPrice());
        order_count.setText("x" + o.getTotal_count());
        // service_price and pro_price_total both show total_price; pay_total shows pay_price.
        service_price.setText("¥" + o.getTotal_price());
        cutfee.setText("-¥" + o.getCoupon_money());
        points.setText("-¥" + o.getScore_money());
        // The points row shows only when score_money parses above zero: "0.00" hides it, "2.50"
        // shows it.
        integral_ll_frist.setVisibility(Double.parseDouble(o.getScore_money()) > 0 ? View.VISIBLE : View.GONE);
        pro_price_total.setText("¥" + o.getTotal_price());
        pay_total.setText("¥" + o.getPay_price());
        remark.setText(o.getRemark());
        remarkLayout.setVisibility(StringUtils.isEmpty(o.getRemark()) ? View.GONE : View.VISIBLE);
        orderSnNum.setText("订单编号：" + o.getOrder_sn());
        orderTimGet.setText("下单时间：" + o.getCreate_time());
        // These rows are hidden on every load; only the views set below depend on the status.
        taxi_layout.setVisibility(View.GONE);
        order_star.setVisibility(View.GONE);
        pay_time_ll.setVisibility(View.GONE);
        reward.setVisibility(View.GONE);
        reason1.setVisibility(View.GONE);
        reason2.setVisibility(View.GONE);
        reason3.setVisibility(View.GONE);
        // Cancel reason and refund note show only for code "cancel". The refund note also needs
        // is_pay 1, so an unpaid cancelled order shows just the reason.
        boolean cancelled = "cancel".equals(code);
        reason.setVisibility(cancelled ? View.VISIBLE : View.GONE);
        reason.setText("取消原因：" + o.getCancel_reason());
        refund_hint.setVisibility(cancelled && o.getIs_pay() == 1 ? View.VISIBLE : View.GONE);
        refund_hint.setText("已支付金额将原路退回");

        // Visibility by status: waiting_pay shows pay and cancel, waiting shows only cancel.
        // waiting_service and reached show complaint and refund; comment_no and comment_yes show
        // those plus the reward button.
        to_pay.setVisibility("waiting_pay".equals(code) ? View.VISIBLE : View.GONE);
        cancel_order.setVisibility("waiting_pay".equals(code) || "waiting".equals(code) ? View.VISIBLE : View.GONE);
        boolean served = "comment_no".equals(code) || "comment_yes".equals(code);
        boolean inService = "waiting_service".equals(code) || "reached".equals(code);
        complaint_action.setVisibility(served || inService ? View.VISIBLE : View.GONE);
        refund_action.setVisibility(served || inService ? View.VISIBLE : View.GONE);
        exceptional_technician_btn.setVisibility(served ? View.VISIBLE : View.GONE);
        // The label follows the same codes rightAcion branches on, and any other code hides the
        // button. Example: comment_yes hides right_action, but bottom_action stays visible for
        // complaint, refund and reward.
        right_action.setVisibility(View.VISIBLE);
        if (inService) {
            right_action.setText("确认到达");
        } else if ("comment_no".equals(code)) {
            right_action.setText("去评价");
        } else if ("complaint".equals(code)) {
            right_action.setText("取消投诉");
        } else if ("complaint_success".equals(code)) {
            right_action.setText("查看结果");
        } else {
            right_action.setVisibility(View.GONE);
        }
        bottom_action.setVisibility(right_action.getVisibility() == View.VISIBLE || served ? View.VISIBLE : View.GONE);
    }

    public void goOrderTracking(View v) {
        if (order == null) return;
        // Passes both the record id and the order number.
        startActivity(new Intent(this, OrderTrackingAty.class).putExtra(ID, order.getId()).putExtra(ORDERNO, order.getOrder_sn()));
    }

    public void callShop(View v) {
        if (order == null) return;
        // ACTION_DIAL only fills the dialer with the shop's mobile; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getShop_address_info().getMobile())));
    }

    public void contactCustomerService(View v) {
        // Needs no order, so it works before the first load.
        CommonUtil.callPhone(this);
    }

    public void goShop(View v) {
        if (order == null) return;
        startActivity(new Intent(this, TechnicianDetailsAty.class).putExtra("shopAddressId", order.getShop_address_id()));
    }

    /**
     * Pays the order through the Alipay helper with the order string the server signed; the stub server's
     * order turns paid only when the billing side confirms it (its notify URL).
     */
    public void okToPay(View v) {
        if (order == null) return;
        Alipay alipay = new Alipay(this);
        // Success reloads so the new status replaces waiting_pay. Cancel and failure show the same
        // toast and leave the screen as it is; a waiting result does nothing.
        alipay.setPayListener(new Alipay.PayListener() {
            @Override
            public void onPaySuccess(com.cybebex.bixin.utils.alipayutil.PayResult payResult) {
                Tips.instance.tipShort("支付成功");
                getData();
            }

            @Override
            public void onPayWaiting(com.cybebex.bixin.utils.alipayutil.PayResult payResult) {
            }

            @Override
            public void onPayCancel(com.cybebex.bixin.utils.alipayutil.PayResult payResult) {
                Tips.instance.tipShort("支付失败");
            }

            @Override
            public void onPayFailure(com.cybebex.bixin.utils.alipayutil.PayResult payResult) {
                Tips.instance.tipShort("支付失败");
            }
        });
        alipay.payV1(order.getOrder_info());
    }

    public void rightAcion(View v) {
        if (order == null) return;
        // Branches on the code from the last load, which matches the label setData gave the
        // button.
        String code = order.getStatus_code();
        if ("waiting_service".equals(code) || "reached".equals(code)) {
            // Confirming arrival sends order_id, while cancelComplaint and the appraisal extras
            // use getId; keep each call on the id it uses now.
            confirm("是否确认技师已到达？", () -> SelfDataTool.getInstance().sendConfirmArrive(true, this, order.getOrder_id(), new VolleyCallBack<BaseResponse2>() {
                @Override
                public void loadSucceed(BaseResponse2 result) {
                    showResult(result.isSucc(), "已经确认到达", result.getError());
                }

                @Override
                public void loadFailed(VolleyError error) {
                }
            }));
        } else if ("comment_no".equals(code)) {
            // Opens the appraisal screen. onRestart reloads when the user comes back, so the
            // screen shows whatever status the server then returns.
            startActivity(new Intent(this, AppraiseActivity.class)
                    .putExtra("shopName", order.getShop_address_info().getShop_name())
                    .putExtra("shopIcon", order.getGoods_info().getCover())
                    .putExtra("shopPrice", order.getGoods_info().getPrice())
                    .putExtra("shopCount", order.getTotal_count())
                    .putExtra("orderSn", order.getId()));
        } else if ("complaint".equals(code)) {
            confirm("是否取消投诉？", () -> ApponintmentDataTool.getInstance().cancelComplaint(true, this, order.getId(), new VolleyCallBack<BaseResponse2>() {
                @Override
                public void loadSucceed(BaseResponse2 result) {
                    showResult(result.isSucc(), "取消投诉成功", result.getError());
                }

                @Override
                public void loadFailed(VolleyError error) {
                }
            }));
        } else if ("complaint_success".equals(code)) {
            // complaint_success shows its result through the tracking screen.
            goOrderTracking(v);
        }
    }

    public void goCompplaintAct(View v) {
        if (order == null) return;
        // The complaint form gets the order number, order_id, shop uid and the customer's name and
        // phone.
        startActivity(new Intent(this, ComplaintAct.class)
                .putExtra("shopName", order.getShop_address_info().getShop_name())
                .putExtra("shop_pro_sn", order.getOrder_sn())
                .putExtra("orderId", order.getOrder_id())
                .putExtra("Shop_uid", order.getShop_uid())
                .putExtra("userName", order.getR_name())
                .putExtra("userPhone", order.getPhone()));
    }

    public void refundAction(View v) {
        // Needs no order. The refund instructions are fetched first, and only on success does the
        // dialog appear; its positive button calls customer service.
        ApponintmentDataTool.getInstance().refundInstruction(true, this, new VolleyCallBack<TKResult>() {
            @Override
            public void loadSucceed(TKResult result) {
                if (result.isSucc()) {
                    new AlertDialog.Builder(TechOrderDetailAct.this).setTitle("申请退款")
                            .setMessage("请与商家电话沟通协商处理，若与商家不能协商解决，请在工作时间，致电平台，由平台介入处理。")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("联系客服", (d, w) -> CommonUtil.callPhone(TechOrderDetailAct.this)).show();
                } else {
                    Tips.instance.tipShort(result.getError());
                }
            }

            @Override
            public void loadFailed(VolleyError error) {
            }
        });
    }

    /**
     * Asks for a reason (empty or contact-like reasons are refused, as in the order list) and cancels.
     */
    public void cancelOrderBtnAction(View v) {
        if (order == null) return;
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.cancel_order_hint, null);
        dialog.setView(view);
        dialog.show();
        // The dialog's views live in this inflated layout, not the activity, hence
        // view.findViewById.
        EditText editText = view.findViewById(R.id.cancel_cause);
        TextView hint = view.findViewById(R.id.error_hint);
        view.findViewById(R.id.but_down).setOnClickListener(b -> dialog.dismiss());
        view.findViewById(R.id.but_up).setOnClickListener(b -> {
            String cause = editText.getText().toString().trim();
            // The contact-like check runs before the emptiness check. Either failure shows a red
            // hint and keeps the dialog open for another try.
            if (StringUtils.getNumAndChatSize(cause) > 5) {
                hint.setText("*取消原因中可能存在联系方式等信息，请重新填写");
                hint.setTextColor(Color.parseColor("#FF5454"));
                return;
            }
            if (StringUtils.isEmpty(cause)) {
                hint.setText("*取消原因不能为空！");
                hint.setTextColor(Color.parseColor("#FF5454"));
                return;
            }
            // The dialog closes before the request, so a server error appears only as the toast
            // from showResult.
            dialog.dismiss();
            ApponintmentDataTool.getInstance().appointOp(true, this, order.getOrder_id(), "2", "2", cause, new VolleyCallBack<BaseResponse>() {
                @Override
                public void loadSucceed(BaseResponse result) {
                    showResult(result.isSucc(), "取消成功", result.getError());
                }

                @Override
                public void loadFailed(VolleyError error) {
                }
            });
        });
    }

    public void exceptional_technician_btn(View v) {
        if (order == null) return;
        // The reward screen gets the order_id and the shop's name, avatar and address id, with
        // isReward "0".
        startActivity(new Intent(this, ExceptionalTechnician.class)
                .putExtra("id", order.getOrder_id())
                .putExtra("shopName", order.getShop_address_info().getShop_name())
                .putExtra("shopIcon", order.getShop_address_info().getHead())
                .putExtra("shopId", order.getShop_address_id())
                .putExtra("isReward", "0"));
    }

    /**
     * Runs action only on the positive button; the negative button just closes the dialog.
     */
    private void confirm(String msg, Runnable action) {
        new AlertDialog.Builder(this).setMessage(msg).setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> action.run()).show();
    }

    /**
     * Success shows ok and reloads so the buttons match the new status. Failure shows the server's
     * error and leaves the screen unchanged.
     */
    private void showResult(boolean succ, String ok, String error) {
        Tips.instance.tipShort(succ ? ok : error);
        if (succ) getData();
    }

    /**
     * Reloads on return from the screens opened here (appraisal, complaint, tracking, reward,
     * dialer) to pick up status changes made there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getData();
    }

    /**
     * No paging: the screen holds a single order.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
