/*
 * Binds each AddressBean of the inherited list to an item_my_address row and wires the row's
 * actions to SelfDataTool requests. Deleting sends only the address id, while making an address
 * default resubmits its stored fields with the flag "1". Both callbacks call changed() only when
 * the reply succeeds; otherwise they show the server's error text, and a request that fails
 * outright shows nothing. The listener is optional: changed() does nothing until setAddressAction
 * has been called.
 */
package com.cybebex.bixin.module.self.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.base.CustomAdapter;
import com.cybebex.bixin.module.home.action.AddressAction;
import com.cybebex.bixin.module.self.act.AddAddressAct;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.AddressBean;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.Tips;

import java.util.List;

/**
 * Rows of the user's addresses: name, phone, address and the default mark, with actions to edit
 * (opens AddAddressAct with request code 200), delete and make default. After a delete or a new
 * default the AddressAction is told, so the screen reloads its list.
 */
public class MyAddressAdapter extends CustomAdapter<AddressBean> {

    private final Context context;
    /**
     * Null until setAddressAction is called; while it is null, a successful delete or default
     * change notifies no one.
     */
    private AddressAction addressAction;

    public MyAddressAdapter(Context context, List<AddressBean> list) {
        super(list);
        this.context = context;
    }

    public void setAddressAction(AddressAction addressAction) {
        this.addressAction = addressAction;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_address, parent, false);
        }
        // Listeners are set again on every bind because rows are recycled; each lambda captures
        // this position's bean, so a reused row never acts on the address it showed before.
        AddressBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.address_name)).setText(bean.getUname());
        ((TextView) convertView.findViewById(R.id.address_phone)).setText(bean.getContact_way());
        ((TextView) convertView.findViewById(R.id.address_detail)).setText(bean.getDi_zhi() + bean.getWhere() + bean.getLocation());
        // Only the value 1 counts as default; any other value hides the default mark and offers
        // the set-default action instead.
        boolean isDefault = bean.getIs_default() == 1;
        convertView.findViewById(R.id.address_default).setVisibility(isDefault ? View.VISIBLE : View.GONE);
        View setDefault = convertView.findViewById(R.id.address_set_default);
        setDefault.setVisibility(isDefault ? View.GONE : View.VISIBLE);
        setDefault.setOnClickListener(v -> setDefault(bean));
        convertView.findViewById(R.id.address_edit).setOnClickListener(v -> {
            Intent intent = new Intent(context, AddAddressAct.class);
            // The whole bean travels under the key "province", which works only because
            // AddressBean is Serializable.
            intent.putExtra("province", bean);
            intent.putExtra(AddAddressAct.TITLE, "修改地址");
            // Only an activity can receive the result; from any other context the form is started
            // plainly and request code 200 never comes back.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 200);
            } else {
                context.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.address_delete).setOnClickListener(v ->
                SelfDataTool.getInstance().delAddress(true, context, String.valueOf(bean.getW_id()), new VolleyCallBack<BaseResponse>() {
                    @Override
                    public void loadSucceed(BaseResponse result) {
                        if (result.isSucc()) {
                            Tips.instance.tipShort("删除成功");
                            changed();
                        } else {
                            Tips.instance.tipShort(result.getError());
                        }
                    }

                    @Override
                    public void loadFailed(VolleyError error) {
                    }
                }));
        return convertView;
    }

    /**
     * Saves the address again, as AddAddressAct does, with the default flag set: the same fields,
     * the address text without the province, city and area names, and the stored coordinates.
     */
    private void setDefault(AddressBean bean) {
        // Removes every occurrence of each name from the joined text, then every space. Example:
        // "Guangdong Shenzhen Nanshan Road 1" with those three names becomes "Road1". Province,
        // city and area must be non-null, because String.replace throws on a null target.
        String address = (bean.getDi_zhi() + bean.getWhere()).replace(bean.getProvince(), "")
                .replace(bean.getCity(), "").replace(bean.getArea(), "").replace(" ", "");
        // The coordinates are read from PreferenceHelper under longitude and latitude with fixed
        // fallback strings, not taken from the bean; "1" is the default flag and the bean's id is
        // passed along.
        SelfDataTool.getInstance().addAddress(true, context, bean.getLocation(), bean.getProvince(), bean.getCity(),
                bean.getArea(), address, PreferenceHelper.getString("longitude", "116.23128"),
                PreferenceHelper.getString("latitude", "40.22077"), bean.getUname(), bean.getContact_way(), "1",
                String.valueOf(bean.getW_id()), new VolleyCallBack<BaseResponse>() {
                    @Override
                    public void loadSucceed(BaseResponse result) {
                        if (result.isSucc()) {
                            changed();
                        } else {
                            Tips.instance.tipShort(result.getError());
                        }
                    }

                    @Override
                    public void loadFailed(VolleyError error) {
                    }
                });
    }

    private void changed() {
        if (addressAction != null) {
            addressAction.changeAddressAction();
        }
    }
}
