/*
 * Runs the screen for adding a new service address or editing an existing one. initViews fills the
 * form from an AddressBean passed in the intent and opens a map picker when the region row is
 * tapped. It also listens on LiveEventBus for SelectAddressBean events and stores their province,
 * city, area and coordinates in fields. The submit handler checks the form in a fixed order and
 * then sends everything through SelfDataTool.addAddress. wid is empty for a new address and holds
 * the bean's id for an edit. The delete action removes the edited address by that same id.
 */
package com.cybebex.bixin.module.self.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.AddressBean;
import com.cybebex.bixin.module.self.model.SelectAddressBean;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.StringUtils;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.TypeConverUtils;

public class AddAddressAct extends BaseActivity {

    /**
     * Intent extra key for the screen title. The title also decides whether the delete action is
     * shown.
     */
    public static String TITLE = "title";
    @BindView(R.id.delete_address_action)
    TextView deleteAddressAction;
    @BindView(R.id.submit_btn)
    TextView submit_btn;
    @BindView(R.id.checkBox_default)
    CheckBox checkBox_default;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_address_detail)
    EditText et_address_detail;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.address_tv)
    TextView address_tv;
    @BindView(R.id.ll_select_address)
    LinearLayout ll_select_address;
    private String title = "";
    /**
     * These come from the passed bean or the latest map selection, and submit sends nothing while
     * any of the three is empty.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * Longitude and latitude come only from a map selection. Editing without a new pick leaves
     * them empty, so submit falls back to stored preference values.
     */
    private String jingDu = "";
    private String weiDu = "";
    /**
     * Stays empty for a new address; submit fills it from the bean's W_id only when that id
     * converts to a positive number.
     */
    private String wid = "";
    AddressBean addressBean;

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra(TITLE);
        setTitleMiddleText(title);
        // The delete action appears only when the title is exactly the edit-address string the
        // caller passed.
        deleteAddressAction.setVisibility(title.equals("修改地址") ? View.VISIBLE : View.GONE);
        // The bean to edit arrives under the extra key "province". Without it the form starts
        // empty, and submit sends an empty wid.
        addressBean = (AddressBean) getIntent().getSerializableExtra("province");
        if (addressBean != null) {
            et_name.setText(addressBean.getUname());
            et_address_detail.setText(addressBean.getLocation());
            et_phone.setText(addressBean.getContact_way());
            address_tv.setText(addressBean.getDi_zhi() + addressBean.getWhere());
            // String.valueOf turns the bean's values into the strings that submit sends and
            // removes from the label text.
            province = String.valueOf(addressBean.getProvince());
            city = String.valueOf(addressBean.getCity());
            area = String.valueOf(addressBean.getArea());
            checkBox_default.setChecked(addressBean.getIs_default() == 1 ? true : false);

        }
        // The picker's choice comes back through the LiveEventBus observer below, not through an
        // activity result.
        ll_select_address.setOnClickListener(v -> {
            startActivity(new Intent(this, AddressSelectedInMapActivity.class));
        });
        submit_btn.setOnClickListener(view -> {
            // Checks stop at the first failure, in this order: name present, phone present, phone
            // exactly 11 characters after trimming, detail present, then the contact-info test on
            // the detail.
            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                Tips.instance.tipShort("请输入姓名");
            } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                Tips.instance.tipShort("请输入手机号");
            } else if (et_phone.getText().toString().trim().length() != 11) {
                Tips.instance.tipShort("请输入正确的手机号");
            } else if (TextUtils.isEmpty(et_address_detail.getText().toString().trim())) {
                Tips.instance.tipShort("请输入详细地址");
            } else if(StringUtils.getNumAndChatSize(et_address_detail.getText().toString().trim()) > 10 || StringUtils.getNumAndChatContinuous(et_address_detail.getText().toString().trim())){
                Tips.instance.tipShort("服务地址中可能包含联系方式，请修改后重新填写。");
            }else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(area)) {
                // A positive W_id marks an existing address, so its id goes out as wid.
                if (addressBean != null) {
                    if (TypeConverUtils.convertToInt(addressBean.getW_id(), 0) > 0) {
                        wid = String.valueOf(addressBean.getW_id());
                    }
                }
                // Without a map pick the coordinates come from the stored longitude and latitude,
                // which default to 116.23128 and 40.22077 when nothing was stored.
                if (TextUtils.isEmpty(jingDu)) {
                    jingDu = PreferenceHelper.getString("longitude", "116.23128");
                    if (TextUtils.isEmpty(jingDu)) {
                        Tips.instance.tipShort("请重新选择服务地址");
                    }
                }
                if (TextUtils.isEmpty(weiDu)) {
                    weiDu = PreferenceHelper.getString("latitude", "40.22077");
                    if (TextUtils.isEmpty(weiDu)) {
                        Tips.instance.tipShort("请重新选择服务地址");
                    }
                }
                // Example: the label "Hebei Baoding Lianchi Yuhua Rd 5" with those three region
                // names becomes "YuhuaRd5", which is the street and detail with region names and
                // spaces removed.
                String address = address_tv.getText().toString().trim().replace(province, "")
                        .replace(city, "").replace(area, "").replace(" ", "");
                SelfDataTool.getInstance()
                        .addAddress(true, AddAddressAct.this,
                                et_address_detail.getText().toString().trim(), province,
                                city, area, address, jingDu, weiDu,
                                et_name.getText().toString().trim(),
                                et_phone.getText().toString().trim(),
                                checkBox_default.isChecked() ? "1" : "0", wid,
                                new VolleyCallBack<BaseResponse>() {
                                    @Override
                                    public void loadSucceed(BaseResponse result) {
                                        if (result.isSucc()) {
                                            // The success message follows the same positive-W_id
                                            // test that set wid, so an edit reports a change and
                                            // everything else reports an add.
                                            if (addressBean != null) {
                                                if (TypeConverUtils.convertToInt(addressBean.getW_id(), 0) > 0) {
                                                    Tips.instance.tipShort("修改成功");
                                                } else {
                                                    Tips.instance.tipShort("添加成功");
                                                }
                                            } else {
                                                Tips.instance.tipShort("添加成功");
                                            }
                                            AddAddressAct.this.setResult(200);
                                            AddAddressAct.this.finish();

                                        } else {
                                            // The server's error text is shown and the screen
                                            // stays open for correction.
                                            Tips.instance.tipShort(result.getError());
                                        }
                                    }

                                    @Override
                                    public void loadFailed(VolleyError error) {

                                    }
                                });
            } else {
                Tips.instance.tipShort("请选择服务地址");
            }
        });
        LiveEventBus.get(SelectAddressBean.class).observe(this, new Observer<SelectAddressBean>() {
            @Override
            public void onChanged(SelectAddressBean selectAddressBean) {
                // A null event is ignored, so the current selection stays.
                if (selectAddressBean == null) {
                    return;
                }
                // Region names already inside the street text are removed so the label does not
                // repeat them. The area test checks the original street string, not the trimmed
                // one.
                String street = selectAddressBean.getStreet();
                if (street.contains(selectAddressBean.getProvince())) {
                    street = street.replace(selectAddressBean.getProvince(), "");
                }
                if (street.contains(selectAddressBean.getCity())) {
                    street = street.replace(selectAddressBean.getCity(), "");
                }
                if (selectAddressBean.getStreet().contains(selectAddressBean.getArea())) {
                    street = street.replace(selectAddressBean.getArea(), "");
                }
                // Example: province Hebei, city Baoding, area Lianchi, street
                // "HebeiBaodingLianchiYuhua Rd" and detail "5" show as "Hebei Baoding Lianchi
                // Yuhua Rd 5".
                address_tv.setText(selectAddressBean.getProvince() + " "
                        + selectAddressBean.getCity() + " "
                        + selectAddressBean.getArea() + " "
                        + street + " "
                        + selectAddressBean.getDetail());
                // These overwrite the values loaded from the bean, so a new pick replaces the
                // edited address's region and coordinates.
                province = selectAddressBean.getProvince();
                city = selectAddressBean.getCity();
                area = selectAddressBean.getArea();
                jingDu = selectAddressBean.getLongitude();
                weiDu = selectAddressBean.getLatitude();
            }
        });
    }

    @Override
    protected int getChildInflateLayout() {
        // BaseActivity inflates this layout as the screen's content.
        return R.layout.act_add_address;
    }

    @OnClick(R.id.delete_address_action)
    public void deleteAddressAction(View view) {
        SelfDataTool.getInstance()
                .delAddress(true, this, String.valueOf(addressBean.getW_id()), new VolleyCallBack<BaseResponse>() {
                    @Override
                    public void loadSucceed(BaseResponse result) {
                        if (result.isSucc()) {
                            showCentreToast("删除成功");
                            // Unlike a successful save, which sets result code 200, deletion
                            // closes without setting a result code.
                            AddAddressAct.this.finish();
                        } else {
                            showCentreToast("删除失败");
                        }
                    }

                    @Override
                    public void loadFailed(VolleyError error) {
                    }
                });
    }
}
