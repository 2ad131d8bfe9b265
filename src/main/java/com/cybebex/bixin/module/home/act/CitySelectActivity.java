/*
 * Shows a city picker list. Its head holds the located city and hot cities, followed by the
 * server's cities sorted by pinyin, with a side index bar for jumping between sections. initViews
 * builds the list with a locating placeholder, prepares a private LocationClient and requests the
 * city list. getData later fills the adapter and the section decoration with one shared list.
 * Tapping the locate item starts the client, and MyLocationListener pushes the result into the
 * adapter. Picking a city posts a SelectCityData event carrying the "from" flag and closes the
 * screen.
 */
package com.cybebex.bixin.module.home.act;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cybebex.bixin.R;
import com.cybebex.bixin.app.App;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.config.SelectCityData;
import com.cybebex.bixin.module.home.adapter.CityListAdapter;
import com.cybebex.bixin.module.home.adapter.InnerListener;
import com.cybebex.bixin.module.home.adapter.decoration.DividerItemDecoration;
import com.cybebex.bixin.module.home.adapter.decoration.SectionItemDecoration;
import com.cybebex.bixin.module.home.bean.City;
import com.cybebex.bixin.module.home.bean.CityBean;
import com.cybebex.bixin.module.home.bean.CityResult;
import com.cybebex.bixin.module.home.bean.HotCity;
import com.cybebex.bixin.module.home.bean.LocateState;
import com.cybebex.bixin.module.home.bean.LocatedCity;
import com.cybebex.bixin.module.home.factory.HomeDataTool;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.ScreenUtil;
import com.cybebex.bixin.utils.klog.L;
import com.cybebex.bixin.widget.SideIndexBar;
import com.cybebex.bixin.widget.indexbar.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySelectActivity extends BaseActivity implements InnerListener, SideIndexBar.OnIndexTouchedChangedListener {
    private RecyclerView mRecyclerView;
    private TextView mOverlayTextView;
    private SideIndexBar mIndexBar;
    private LinearLayoutManager mLayoutManager;
    private CityListAdapter mAdapter;

    /**
     * Passed to the adapter as its initial state, one of the LocateState values.
     */
    private int locateState;
    private LocationClient mLocationClient;

    private List<City> mAllCities;
    private List<HotCity> mHotCities;
    private LocatedCity mLocatedCity;
    private List<City> mResults;
    /**
     * Taken from the "from" intent extra, and 0 when the extra is absent. A value of 1 means the
     * pick is not saved as the preferred city.
     */
    private int flag;

    @Override
    protected void initViews() {
        setTitleMiddleText("城市选择");
        flag = getIntent().getIntExtra("from", 0);
        mRecyclerView = findViewById(R.id.cp_city_recyclerview);
        mOverlayTextView = findViewById(R.id.cp_overlay);
        mIndexBar = findViewById(R.id.cp_side_index_bar);

        if (mLocatedCity == null) {
            // Placeholder shown at the head of the list until a fix arrives. getData inserts this
            // same object at index 0, so a failed fix keeps showing it.
            mLocatedCity = new LocatedCity(getString(R.string.cp_locating), "未知", "", "0");
            // 定位中
            locateState = LocateState.LOCATING;
        } else {
            // 根据已知城市数据设置当前定位状态为成功
            locateState = LocateState.SUCCESS;
        }
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Added at decoration index 0 on purpose, because getData casts getItemDecorationAt(0)
        // back to SectionItemDecoration to hand it the loaded list.
        mRecyclerView.addItemDecoration(new SectionItemDecoration(this, mAllCities), 0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this), 1);
        // Created before the city list arrives. getData later supplies the real data through
        // updateHotData and updateData.
        mAdapter = new CityListAdapter(this, mAllCities, mHotCities, locateState);
        mAdapter.autoLocate(true);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setInnerListener(new InnerListener() {
            @Override
            public void dismiss(int position, City data) {
                L.e(data.getName());
                // With flag 1 the chosen city is only posted, not written to the "city"
                // preference, while every other flag saves it too. Either way subscribers receive
                // the flag, so they can tell where the pick came from.
                if (flag != 1) {
                    PreferenceHelper.putString("city", data.getName());
                }
                LiveEventBus.get(SelectCityData.class).post(new SelectCityData(data, flag));
                finish();
            }

            @Override
            public void locate() {
                // With its 1000 ms scan span the client keeps reporting until MyLocationListener
                // stops it after a successful fix.
                mLocationClient.start();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Refreshes the located item only once scrolling stops, so its row is not rebound
                // on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.refreshLocationItem();
                }
            }
        });
        mIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this));
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);
        initLocationClient();
        getData();
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_city_select;
    }

    @Override
    public void dismiss(int position, City data) {

    }

    @Override
    public void locate() {

    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result marks the item as failed but leaves the client running, so it tries
            // again on the next scan period.
            if (location == null) {
                // 定位失败
                mAdapter.updateLocateState(mLocatedCity, LocateState.FAILURE);
                return;
            }
            // 定位成功
            mAdapter.updateLocateState(new LocatedCity(location.getCity(), location.getProvince(), location.getDistrict() + " " + location.getStreet(), location.getAdCode()), LocateState.SUCCESS);
            mLocationClient.stop();
        }
    }

    /**
     * 初始化定位
     */
    private void initLocationClient() {
        // Built from the application context rather than the activity, which is why onDestroy
        // stops it explicitly.
        mLocationClient = new LocationClient(App.getContext());
        mLocationClient.setLocOption(initLocationClientOption());
        BDAbstractLocationListener listener = new MyLocationListener();
        mLocationClient.registerLocationListener(listener);
    }

    private LocationClientOption initLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // Same coordinate type as LocationService.CoorType_BD09LL.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        return option;
    }

    @Override
    public void onIndexChanged(String index, int position) {
        mAdapter.scrollToSection(index);
    }

    /**
     * 获取城市列表
     */
    private void getData() {
        HomeDataTool.getInstance().getCityList(true, this, new VolleyCallBack<CityResult>() {
            @Override
            public void loadSucceed(CityResult result) {
                // When the result is not successful, or the request fails, the list keeps only
                // what initViews set up.
                if (result.isSucc()) {
                    mResults = new ArrayList<>();
                    for (CityBean cityBean : result.getList()) {
                        City city = new City(cityBean.getCity(), "", "", cityBean.getFirstpy(), "");
                        mResults.add(city);
                    }
                    PinyinComparator comparator = new PinyinComparator();
                    // Sorted before the two head rows are inserted, so those rows stay first. For
                    // example, three server cities become a five-item list: the located city at 0,
                    // the hot-city row at 1 and the sorted cities at 2 to 4.
                    Collections.sort(mResults, comparator);
                    mResults.add(0, mLocatedCity);
                    mResults.add(1, new HotCity("", "未知", "0"));

                    mHotCities = new ArrayList<>();
                    for (CityBean hot : result.getHot()) {
                        HotCity hotCity = new HotCity(hot.getCity(), "", "");
                        mHotCities.add(hotCity);
                    }

                    mAdapter.updateHotData(mHotCities);
                    mAdapter.updateData(mResults);
                    ((SectionItemDecoration) mRecyclerView.getItemDecorationAt(0)).setData(mResults);
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopped before super, so the client no longer delivers fixes to a listener that updates
        // this closing screen's adapter.
        mLocationClient.stop();
        super.onDestroy();
    }

}
