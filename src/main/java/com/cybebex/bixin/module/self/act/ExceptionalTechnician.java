/*
 * Runs the screen where a user rewards a technician: it shows the shop, loads the technician's
 * labels and reward count, offers preset or custom amounts, creates a reward order on the server
 * and pays it. initViews reads the intent extras, wires both grids to list-backed adapters and
 * requests the labels. The submit button drives doSubmitReward, whose server reply opens
 * showPayType, and that dialog hands off to payMoneyByWx or payAli. The isReward extra,
 * payNumBeans, lableList and the type field tie these steps together. A success from the Alipay
 * listener, or from the static WXPayEntryActivity.payS flag on resume, swaps the bottom and amount
 * panels for the already-rewarded view.
 */
package com.cybebex.bixin.module.self.act;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.app.App;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.module.self.adapter.PayNumAdapter;
import com.cybebex.bixin.module.self.adapter.TechniciansLabelAdapter;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.LabelResult;
import com.cybebex.bixin.module.self.model.PayNumBean;
import com.cybebex.bixin.module.self.model.PayResult;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.DimensUtil;
import com.cybebex.bixin.utils.StringUtils;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.alipayutil.Alipay;
import com.cybebex.bixin.utils.wxpay.WXPayHealper;
import com.cybebex.bixin.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 打赏技师
 */

public class ExceptionalTechnician extends BaseActivity {
    @BindView(R.id.jishi_tags)
    GridView jishi_tags;
    /**
     * Grid of amounts; its last cell is the custom slot that opens showPayOther instead of being
     * selected.
     */
    @BindView(R.id.pay_num)
    GridView pay_num;
    private TechniciansLabelAdapter labelAdapter;
    /**
     * The server's list replaces this wholesale, and the click listener and doSubmitReward read
     * the field, so they see the new list.
     */
    private List<LabelResult.DataBean.LabelBean> lableList;
    private PayNumAdapter payNumAdapter;
    private List<PayNumBean> payNumBeans;
    private String id;
    /**
     * Starts from the intent extra but is overwritten by the shop id in the label response, which
     * createRewardOrder then sends.
     */
    private String shopId;
    private String shopIcon;
    private String shopName;
    /**
     * Compared against "0": "0" enables label toggling and the payment panels, and any other value
     * shows the already-rewarded view.
     */
    private String isReward;
    @BindView(R.id.shop_icon)
    ImageView shop_icon;
    @BindView(R.id.shop_name_tv)
    TextView shop_name_tv;
    @BindView(R.id.count_on_exceptional)
    TextView count_on_exceptional;
    public static int payReslut;
    @BindView(R.id.exceptionaled_view)
    LinearLayout exceptionaled_view;
    @BindView(R.id.pay_nums)
    LinearLayout pay_nums;
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_exceptional_technician;
    }

    @Override
    protected boolean isUseDefaultTitleLayout() {
        return false;
    }

    /**
     * Payment path shared with showPayType's handlers: 1 is the WXPayHealper path and 2 is Alipay.
     * It starts at 2 and is not reset between dialogs, so a new dialog confirms the last choice.
     */
    private int type = 2;

    @Override
    protected void initViews() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        id = getIntent().getStringExtra("id");
        shopName = getIntent().getStringExtra("shopName");
        shopIcon = getIntent().getStringExtra("shopIcon");
        shopId = getIntent().getStringExtra("shopId");
        isReward = getIntent().getStringExtra("isReward");
        // Crops the icon to a circle and shows the default head icon while loading or on error.
        Glide.with(context).load(shopIcon).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.default_head_icon).error(R.mipmap.default_head_icon).into(shop_icon);
        shop_name_tv.setText(shopName);
        lableList = new ArrayList<>();
        labelAdapter = new TechniciansLabelAdapter(lableList, getLayoutInflater());
        jishi_tags.setAdapter(labelAdapter);
        payNumBeans = new ArrayList<>();
        payNumAdapter = new PayNumAdapter(payNumBeans, getLayoutInflater());
        pay_num.setAdapter(payNumAdapter);
        // Must run after payNumAdapter exists, because addMoney pushes the list into it.
        addMoney();
        pay_num.setOnItemClickListener((parent, view, position, id) -> {
            // Any cell other than the custom slot makes selection single: tapping index 2 (20)
            // sets isCheck true there and false on the other five.
            if (position == payNumBeans.size() - 1) {
                showPayOther();
            } else {
                for (int i = 0; i < payNumBeans.size(); i++)
                    payNumBeans.get(i).isCheck = (position == i);
                payNumAdapter.setList(payNumBeans);
            }
        });
        jishi_tags.setOnItemClickListener((parent, view, position, id) -> {
            // Labels can be toggled, several at once, only while isReward is "0"; otherwise the
            // grid is display-only.
            if (isReward.equals("0")) {
                lableList.get(position).isCheck = !(lableList.get(position).isCheck);
                labelAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.submit_action).setOnClickListener(v -> doSubmitReward());
        // On success the server's labels replace lableList, the reward count is shown and shopId
        // is updated. A failed request leaves the list empty, so a later submit stops at the label
        // check.
        SelfDataTool.getInstance().getLable(true, this, id, new VolleyCallBack<LabelResult>() {
            @Override
            public void loadSucceed(LabelResult t) {
                if (t.isSucc()) {
                    lableList = t.getData().getLabel();
                    labelAdapter.setList(lableList);
                    count_on_exceptional.setText("打赏次数" + t.getData().getReward_count());
                    shopId = t.getData().getShop().getShop_id();
                }
            }

            @Override
            public void loadFailed(VolleyError error) {
            }
        });

        // For an already-rewarded technician, this is the same panel swap as after a successful
        // payment.
        if (!isReward.equals("0")) {
            bottom_layout.setVisibility(View.GONE);
            exceptionaled_view.setVisibility(View.VISIBLE);
            pay_nums.setVisibility(View.GONE);
        }
    }

    private void showPayOther() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.reward_dialog, null);
        dialog.setView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialogbg);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = DimensUtil.dip2px(context, 270);
        dialog.getWindow().setAttributes(p);
        final EditText text = view.findViewById(R.id.content_pay);
        TextView input_hint = view.findViewById(R.id.input_hint);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The hint shows for values above 999 and hides otherwise; empty text leaves it in
                // its last state.
                if (s.length() > 0) {
                    int count = Integer.valueOf(s.toString());
                    input_hint.setVisibility(count > 999 ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        view.findViewById(R.id.del_dashang_count).setOnClickListener(v -> text.setText(""));

        view.findViewById(R.id.btn_dialog_dashang_ok).setOnClickListener(v -> {
            int count;
            // Empty or non-numeric input fails to parse and returns with the dialog still open.
            try {
                count = Integer.valueOf(text.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }

            // Only whole amounts from 1 to 999 are accepted, and anything else is ignored with no
            // message.
            if (count < 1) {
                return;
            }

            if (count > 999) {
                return;
            }
            dialog.dismiss();
            // Replaces the custom slot with the entered amount marked checked, so entering 30
            // gives 5, 10, 20, 50, 100, 30元. Other cells keep their flags, and doSubmitReward
            // takes the last checked cell, which is this one.
            payNumBeans.remove(payNumBeans.size() - 1);
            payNumBeans.add(new PayNumBean(count + "元", true));
            payNumAdapter.setList(payNumBeans);
        });
    }

    private void showPayType(final String mOrderNum, String payAmount, String title, String orderInfo) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater()
                .inflate(R.layout.pay_type_dialog, null);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialogbg);
        dialog.setView(view);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = DimensUtil.dip2px(this, 280);
        p.height = DimensUtil.dip2px(this, 195);
        dialog.getWindow().setAttributes(p);
        ImageView img_ali = view.findViewById(R.id.img_ali);
        ImageView img_wechat = view.findViewById(R.id.img_wechat);

        // 确定支付
        view.findViewById(R.id.ok_place_pay).setOnClickListener(v -> {
            dialog.dismiss();
            // The WXPayHealper path takes the title, order number and amount without the 元 suffix,
            // while Alipay takes only the server's order string.
            if (type == 1) {
                App.wxPayType = "0";
                payMoneyByWx(title, mOrderNum, payAmount.replace("元", ""));
            } else if (type == 2) {
                payAli(orderInfo);
            } else {
                Tips.instance.tipShort("请至少选择一种支付方式");
            }

        });

        // 微信支付
        view.findViewById(R.id.wechat_to_pay).setOnClickListener(v -> {
            // Picking a method only swaps the two check icons and sets type; nothing is paid until
            // the confirm button is pressed.
            img_ali.setImageResource(R.mipmap.pay_unchoose);
            img_wechat.setImageResource(R.mipmap.pay_choose);
            type = 1;
        });

        // 支付宝支付
        view.findViewById(R.id.ali_to_pay).setOnClickListener(v -> {
            img_ali.setImageResource(R.mipmap.pay_choose);
            img_wechat.setImageResource(R.mipmap.pay_unchoose);
            type = 2;
        });
    }

    private void addMoney() {
        // Clearing first leaves exactly six entries, five presets plus the custom slot, which must
        // stay last for the grid's click logic.
        payNumBeans.clear();
        payNumBeans.add(new PayNumBean(String.valueOf(5), false));
        payNumBeans.add(new PayNumBean(String.valueOf(10), false));
        payNumBeans.add(new PayNumBean(String.valueOf(20), false));
        payNumBeans.add(new PayNumBean(String.valueOf(50), false));
        payNumBeans.add(new PayNumBean(String.valueOf(100), false));
        payNumBeans.add(new PayNumBean("自定义金额", false));
        payNumAdapter.setList(payNumBeans);
    }

    String payNum = "";

    public void doSubmitReward() {
        // Every checked cell overwrites payNum, so the last checked one in list order wins; with
        // 10 and 30元 both checked, the result is 30元.
        for (PayNumBean bean : payNumBeans) {
            if (bean.isCheck) {
                payNum = bean.payNum;
            }
        }
        if (payNum.length() <= 0) {
            showCentreToast("请选择或输入打赏金额！");
            return;
        }
        // Custom amounts carry 元 and presets don't, so stripping it gives a plain number either
        // way: 30元 becomes 30.
        String amount = payNum.replace("元", "");
        StringBuilder builder = new StringBuilder();
        // Joins the checked label ids with commas: ids 3 and 7 give "3,7,", and the substring
        // below cuts the trailing comma to leave "3,7".
        for (LabelResult.DataBean.LabelBean bean : lableList) {
            if (bean.isCheck) {
                builder.append(bean.getId());
                builder.append(",");
            }
        }
        // At least one label is required; without one, a toast is shown and no order is created.
        if (!StringUtils.isEmptyOrNull(builder.toString())) {
            String tag_id = builder.substring(0, builder.length() - 1);
            // The server creates the order and returns the pay number, amount, title and order
            // string that showPayType needs, and an unsuccessful reply shows its error text.
            SelfDataTool.getInstance().createRewardOrder(true, this, id, shopId, amount, tag_id, new VolleyCallBack<PayResult>() {
                @Override
                public void loadSucceed(PayResult t) {
                    if (t.isSucc()) {
                        showPayType(t.getData().getPay_number(), t.getData().getAmount(), t.getData().getTitle(), t.getData().getOrder_info());
                    } else {
                        showCentreToast(t.getError());
                    }
                }

                @Override
                public void loadFailed(VolleyError error) {
                }
            });
        } else {
            showCentreToast("请选择技师标签！");
        }

    }


    private void payMoneyByWx(String goodNmae, String orderNum, String payMoneyForGood) {
        WXPayHealper wxPayHealper = new WXPayHealper(ExceptionalTechnician.this, orderNum, goodNmae, String.valueOf(payMoneyForGood));

        wxPayHealper.pay();
    }

    /** Pays with the order string the server signed; the app holds no Alipay key. */
    private void payAli(String orderInfo) {
        Alipay alipay = new Alipay(this);
        // Success swaps to the rewarded view, cancel and failure both show the failure toast, and
        // a waiting result shows nothing.
        alipay.setPayListener(new Alipay.PayListener() {
            @Override
            public void onPaySuccess(com.cybebex.bixin.utils.alipayutil.PayResult payResult) {
                Tips.instance.tipLong("支付成功");
                bottom_layout.setVisibility(View.GONE);
                exceptionaled_view.setVisibility(View.VISIBLE);
                pay_nums.setVisibility(View.GONE);
            }

            @Override
            public void onPayWaiting(com.cybebex.bixin.utils.alipayutil.PayResult payResult) {
            }

            @Override
            public void onPayCancel(com.cybebex.bixin.utils.alipayutil.PayResult payResult) {
                Tips.instance.tipLong("支付失败");
            }

            @Override
            public void onPayFailure(com.cybebex.bixin.utils.alipayutil.PayResult payResult) {
                Tips.instance.tipLong("支付失败");
            }
        });
        alipay.payV1(orderInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        payReslut = 1;
        // The WXPayHealper result comes back through the static payS flag when this activity
        // resumes, with 1 meaning success. Resetting it to 0 makes the toast and panel swap happen
        // only once.
        if (WXPayEntryActivity.payS == 1) {
            Tips.instance.tipLong("支付成功");
            bottom_layout.setVisibility(View.GONE);
            exceptionaled_view.setVisibility(View.VISIBLE);
            pay_nums.setVisibility(View.GONE);
            WXPayEntryActivity.payS = 0;
        }
    }
}
