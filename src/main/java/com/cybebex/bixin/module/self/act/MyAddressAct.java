/*
 * Shows the user's addresses as a paged list of 10 per page, with pull-to-refresh reloading page 1
 * and load-more appending the next page. The list has two modes set by the SELECTADDRESSFLAG
 * extra. Without it, tapping an address opens AddAddressAct to edit it. With it, the chosen
 * address is posted on LiveEventBus and the screen closes. Page 1 is reloaded on refresh, on
 * onRestart and when the adapter calls changeAddressAction. Each response path ends the refresh or
 * loading indicator.
 */
package com.cybebex.bixin.module.self.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.config.ServiceBeanEvent;
import com.cybebex.bixin.module.home.action.AddressAction;
import com.cybebex.bixin.module.self.adapter.MyAddressAdapter;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.AddressBean;
import com.cybebex.bixin.module.self.model.AddressListResult;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.RefreshUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAddressAct extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, AddressAction {


    @BindView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    ListView lv_content;
    @BindView(R.id.empty_address_list_layout)
    LinearLayout emptyAddressListLayout;
    @BindView(R.id.add_address_ll)
    LinearLayout add_address_ll;
    /**
     * The same list instance is given to the adapter, so initListData changes it in place and
     * notifyDataSetChanged shows the result.
     */
    private List<AddressBean> addressBeanList = new ArrayList<>();
    private MyAddressAdapter adapter;
    /**
     * Last page requested by load-more; refresh and restart set it back to 1.
     */
    private int mPage = 1;
    /**
     * Intent extra key; any non-empty value switches item clicks to select-and-return.
     */
    public static String SELECTADDRESSFLAG = "selectaddressflag";
    private String selectaddressflag = "";

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_my_address;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("地址管理");
        // A missing extra gives null, which TextUtils.isEmpty treats as empty, so the screen
        // defaults to edit mode.
        selectaddressflag = getIntent().getStringExtra(SELECTADDRESSFLAG);
        initRefreshLayout();
        getData(1, false);
        lv_content.setOnItemClickListener((parent, view, position, id) -> {
            AddressBean addressProvinceBean = addressBeanList.get(position);
            if (TextUtils.isEmpty(selectaddressflag)) {
                Intent intent = new Intent(this, AddAddressAct.class);
                intent.putExtra("province", addressProvinceBean);
                intent.putExtra(AddAddressAct.TITLE, "修改地址");
                startActivity(intent);
            } else {
                // The selected bean is wrapped in a ServiceBeanEvent for observers, the
                // "DELADDRESS" preference is set to "1", and then the screen closes.
                LiveEventBus.get(ServiceBeanEvent.class).post(new ServiceBeanEvent(addressProvinceBean));
                PreferenceHelper.putString("DELADDRESS", "1");
                finish();
            }
        });
        add_address_ll.setOnClickListener(view -> {
            Intent intent = new Intent(this, AddAddressAct.class);
            intent.putExtra(AddAddressAct.TITLE, "添加地址");
            startActivity(intent);
        });
    }

    /**
     * Requests one page of 10, passing both numbers as strings. Success with items either replaces
     * the list (page 1 refresh) or appends to it (load-more). RefreshUtils.endLoading runs on
     * every path so the refresh or loading indicator always stops.
     */
    private void getData(final int page, final boolean isLoadMore) {
        SelfDataTool.getInstance().getAddressList(true, this, String.valueOf(page), "10", new VolleyCallBack<AddressListResult>() {
            @Override
            public void loadSucceed(AddressListResult result) {
                if (result.isSucc()) {
                    // Only an empty first page switches to the empty layout. An empty page 3, for
                    // example, goes to initListData, adds nothing and leaves the visible list as
                    // it was.
                    if (result.getAddress().size() == 0 && page == 1) {
                        mRefreshLayout.setVisibility(View.GONE);
                        emptyAddressListLayout.setVisibility(View.VISIBLE);
                    } else {
                        initListData(result.getAddress(), isLoadMore);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        emptyAddressListLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A failure response on a later page leaves the current list on screen; only
                    // page 1 falls back to the empty layout.
                    if (page == 1) {
                        mRefreshLayout.setVisibility(View.GONE);
                        emptyAddressListLayout.setVisibility(View.VISIBLE);
                    }
                }
                RefreshUtils.endLoading(mRefreshLayout);
            }

            @Override
            public void loadFailed(VolleyError error) {
                RefreshUtils.endLoading(mRefreshLayout);
            }
        });
    }

    /**
     * When isLoad is false the old items are cleared before adding. The adapter is created on the
     * first data that arrives and is only notified afterwards.
     */
    private void initListData(List<AddressBean> addressProvinceBeans, boolean isLoad) {
        if (!isLoad) {
            addressBeanList.clear();
        }
        addressBeanList.addAll(addressProvinceBeans);
        if (adapter == null) {
            adapter = new MyAddressAdapter(this, addressBeanList);
            lv_content.setAdapter(adapter);
            // The adapter reports address changes through this callback, which reloads page 1.
            adapter.setAddressAction(this::changeAddressAction);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        // The second argument turns on the load-more footer, which lets
        // onBGARefreshLayoutBeginLoadingMore be triggered.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // getData already received page 1 as its argument, so resetting mPage after the call gives
        // the same result as resetting it before.
        getData(1, false);
        mPage = 1;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The pre-increment requests the next page, so with mPage at 1 it asks for page 2. mPage
        // advances before the response arrives. Returning true tells the layout that loading more
        // has begun.
        getData(++mPage, true);
        return true;
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back to this screen, for example from AddAddressAct, so added
        // or edited addresses appear.
        super.onRestart();
        getData(1, false);
        mPage = 1;
    }

    @Override
    public void changeAddressAction() {
        getData(1, false);
    }
}
