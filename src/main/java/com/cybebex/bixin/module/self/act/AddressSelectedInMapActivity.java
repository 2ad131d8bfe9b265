/*
 * Lets the user pick an address on a Baidu map and hands it back as a SelectAddressBean posted on
 * LiveEventBus, after which the activity finishes. A LocationClient fix centers the map on the
 * device. Each finished map move reverse geocodes the center, and the result fills the saved
 * province, city, district and address fields and the nearby POI list. Typing in the search box
 * asks for suggestions limited to the labeled city, and tapping one moves the map, which starts a
 * new reverse geocode. A city picked in CitySelectActivity comes back as SelectCityData, is looked
 * up with Android's Geocoder and recenters the map.
 */
package com.cybebex.bixin.module.self.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.config.SelectCityData;
import com.cybebex.bixin.module.home.act.CitySelectActivity;
import com.cybebex.bixin.module.self.adapter.AddressMapPOIAdapter;
import com.cybebex.bixin.module.self.adapter.AddressMapSearchPOIAdapter;
import com.cybebex.bixin.module.self.model.SelectAddressBean;
import com.cybebex.bixin.utils.StringUtils;
import com.cybebex.bixin.utils.Tips;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressSelectedInMapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {
    private static String Tag = AddressSelectedInMapActivity.class.getSimpleName();
    private BDLocation mCurrentLocation;
    private LocationClient mLocationClient;
    /**
     * Target used by centerToLocation; it stays null until the first fix or getLatAndLng sets it.
     */
    private LatLng locationLatLng;
    @BindView(R.id.location_iv)
    ImageView location_iv;
    @BindView(R.id.city_tv)
    TextView city_tv;
    @BindView(R.id.lv_content)
    ListView lv_content;
    @BindView(R.id.tv_search)
    EditText tv_search;
    @BindView(R.id.reset_init)
    Button resetInit;
    @BindView(R.id.reset_hint)
    TextView resetHint;
    @BindView(R.id.search_ll)
    LinearLayout search_ll;
    @BindView(R.id.search_list_view)
    ListView search_list_view;
    @BindView(R.id.rc_tv_search_no_results)
    TextView rc_tv_search_no_results;

    /**
     * Null until the first fix or the first finished map move creates it; the listener for both
     * cases is this activity.
     */
    private GeoCoder geoCoder;
    private AddressMapPOIAdapter addressMapPOIAdapter;
    private AddressMapSearchPOIAdapter addressMapSearchPOIAdapter;
    /**
     * Backs addressMapPOIAdapter; each reverse geocode that has POIs clears and refills this same
     * list object, so the adapter never needs a new list.
     */
    private List<PoiInfo> nearList = new ArrayList<>();
    /**
     * Backs addressMapSearchPOIAdapter and holds only suggestions that carry a point, so a tapped
     * row always has a map target.
     */
    private List<SuggestionResult.SuggestionInfo> searchList = new ArrayList<>();

    private MapView mMapView = null;
    /**
     * Only the first location fix centers the map, sets the city label and creates the POI search
     * and geocoder. Later fixes, one every 6000 ms, only update the location layer.
     */
    private boolean isFirstLoc = true;
    private BaiduMap mBaiduMap;

    private int radius = 0;
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;

    // 保存地址信息
    private String mSelectProvince;
    /**
     * Set first from the first fix's getCity() and then overwritten by every reverse geocode; the
     * POI click compares it with the city label.
     */
    private String mSelectCity;
    private String mSelectArea;
    private String mSelectAddress;
    private LatLng mSelectLatLng;

    private String[] keys = {"停车场", "学校", "大厦", "小区", "餐馆", "公交", "医院"};
    /**
     * Sent as the "from" extra to CitySelectActivity; the SelectCityData observer accepts only
     * getFrom() == 1, the same value.
     */
    public static final int FROM_MAP_ADDRESS = 1;


    @Override
    protected void initViews() {
        setTitleMiddleText("选择地址");
        resetInit.setOnClickListener((View v) -> {
            //定位回去
            centerToLocation();
        });
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // With this listener set, every finished pan, zoom or animation reaches
        // onMapStatusChangeFinish, which reverse geocodes the new center.
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.removeViewAt(1);
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMapLoadedCallback(() -> {
        });
        // "没有找到结果，点击重试": asks for suggestions for the shown keyword once more.
        rc_tv_search_no_results.setOnClickListener((View v) -> {
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .citylimit(true)
                            .keyword(tv_search.getText().toString())
                            .city(city_tv.getText().toString()));
                }
        );
        //定位功能
        initLocationClient();
        location_iv.setOnClickListener((View view) -> {
            centerToLocation();
        });
        // The picked city comes back through the SelectCityData observer at the end of initViews,
        // not through an activity result.
        city_tv.setOnClickListener((View view) -> {
            Intent intent = new Intent(context, CitySelectActivity.class);
            intent.putExtra("from", FROM_MAP_ADDRESS);
            startActivity(intent);
        });

        //按地图搜索列表
        addressMapPOIAdapter = new AddressMapPOIAdapter(this, nearList);
        lv_content.setAdapter(addressMapPOIAdapter);
        // The saved fields come from the last reverse geocode; the POI is accepted when the city
        // label equals the city or district or appears inside the full address, e.g. label 上海市
        // with address 上海市徐汇区… posts and finishes, while any other label shows the dialog.
        lv_content.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // 弹出提示，让用户选择正确的城市
            if (!mSelectCity.equals(city_tv.getText().toString()) && !mSelectAddress.contains(city_tv.getText().toString()) && !mSelectArea.equals(city_tv.getText().toString())) {
                showDialog();
            } else {
                // The bean mixes two sources: province, city and district from the map-center
                // geocode, and address, name and coordinates from the tapped POI, with longitude
                // passed before latitude, both as strings.
                LiveEventBus.get(SelectAddressBean.class).post(
                        new SelectAddressBean(
                                mSelectProvince,
                                mSelectCity,
                                mSelectArea,
                                nearList.get(position).address,
                                nearList.get(position).getName(),
                                String.valueOf(nearList.get(position).location.longitude),
                                String.valueOf(nearList.get(position).location.latitude)
                        )
                );
                finish();
            }

        });

        //按搜索列表
        addressMapSearchPOIAdapter = new AddressMapSearchPOIAdapter(AddressSelectedInMapActivity.this, searchList);
        search_list_view.setAdapter(addressMapSearchPOIAdapter);

        // 初始化建议搜索模块，注册建议搜索事件监听
        // It exists from the start, so a city picked before any location fix can be searched at once.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResultListener);
        // Hides the panel and animates to the suggestion at zoom 17; the move then ends in
        // onMapStatusChangeFinish, which refreshes the nearby POI list for that point.
        search_list_view.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            search_ll.setVisibility(View.GONE);
            LatLng latLng = searchList.get(position).getPt();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(latLng).zoom(17).build());
            mBaiduMap.animateMapStatus(mapStatusUpdate, 200);
        });

        //搜索
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence keyword, int start, int before, int count) {
                // An empty box hides the panel; with no city label the request is skipped and the
                // panel keeps its current visibility. Each other keystroke sends one request
                // limited to the labeled city.
                if (keyword.length() <= 0) {
                    search_ll.setVisibility(View.GONE);
                    return;
                }
                if (StringUtils.isEmptyOrNull(city_tv.getText().toString().trim())) {
                    return;
                }
                search_ll.setVisibility(View.VISIBLE);
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .citylimit(true)
                        .keyword(keyword.toString())
                        .city(city_tv.getText().toString()));
            }
        });

        // Location is already started before this request; a grant restarts the client so fixes
        // begin arriving.
        getrxPermissions();

        // A city chosen in CitySelectActivity is applied only when getFrom() is 1 and a city bean
        // is present. The name lookup runs off the main thread because
        // Geocoder.getFromLocationName blocks on network I/O.
        LiveEventBus.get(SelectCityData.class).observe(this, new Observer<SelectCityData>() {
            @Override
            public void onChanged(SelectCityData selectCityData) {
                //如果是true  需要将定位更改
                if (null != selectCityData.getCityBean() && selectCityData.getFrom() == 1) {
                    city_tv.setText(selectCityData.getCityBean().getName());
                    //要经过一次地图请求 开启子线程
                    new Thread() {
                        @Override
                        public void run() {
                            // getLatAndLng changes locationLatLng and the saved province and
                            // district, then calls centerToLocation, all from this worker thread.
                            getLatAndLng(selectCityData.getCityBean().getName());
                        }
                    }.start();
                }
            }
        });

    }


    /*选择的城市和定位的城市不一致时，弹出提示框*/
    private void showDialog() {
        // The dialog is shown first and then widened to 70% of the display width, e.g. 756 px on a
        // 1080 px display; outside taps don't close it and the know button dismisses it.
        Dialog dialog = new Dialog(AddressSelectedInMapActivity.this, R.style.LocatonDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.city_select_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //调整dialog背景大小
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.7);
        dialog.getWindow().setAttributes(params);
        view.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 定位
     */
    private void initLocationClient() {
        // The listener is registered before start() so the first fix reaches it; the check below
        // acts only when the client still reports it isn't started.
        mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类

        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等

        mLocationClient.setLocOption(initLocationClientOption());

        //创建BDAbstractLocationListener子类
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();


        // Asks for one fix and starts again only when the first start() left the client stopped.
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
            mLocationClient.start();
        }
    }

    /**
     * 配置定位SDK参数，并返回
     */
    private LocationClientOption initLocationClientOption() {
        /**
         * LocationMode.Hight_Accuracy：高精度；
         * LocationMode. Battery_Saving：低功耗；
         * LocationMode. Device_Sensors：仅使用设备；
         */
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //使用gps
        option.setOpenGps(true);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(6000);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //需要周边POI列表
        option.setIsNeedLocationPoiList(true);
        //允许返回模拟GPS结果
        option.setEnableSimulateGps(true);
        //忽略缓存异常
        option.SetIgnoreCacheException(true);
        // The address and POI-list flags make each BDLocation carry getCity(), which the first fix
        // reads; with a 6000 ms span the listener keeps firing while the activity lives.
        return option;
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_address_selected_in_map;
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the MapView before the base class handles it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Location stops before the map view is destroyed and nulled; the listener checks mMapView, so
     * a late fix is ignored. The search objects are null-checked because mPoiSearch and geoCoder
     * exist only after a fix or a map move.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }

        if (null != geoCoder) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }


    /**
     * 地图状态改变相关接口（含手势操作引起的地图状态改变--点击,拖动,新建地图时拖动图层)
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 地图状态改变开始
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    /**
     * 地图状态改变开始
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    /**
     * 地图状态改变结束
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The result arrives asynchronously in onGetReverseGeoCodeResult. geoCoder is normally
        // created on the first fix. If this call throws (no fix yet), a GeoCoder is created here and
        // this move's request is sent with it.
        LatLng bdLatLng = mapStatus.target;
        try {
            geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(bdLatLng));
        } catch (Exception e) {
            // 初始化搜索模块，注册事件监听
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
            geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(bdLatLng));
        }
        // Converts the center to screen pixels and adds the mark_location layout there in absolute
        // mode, showing the POI list; without a projection or target the reset button shows and
        // the list hides.
        if (mBaiduMap != null && mBaiduMap.getProjection() != null && bdLatLng != null) {
            Point point = mBaiduMap.getProjection().toScreenLocation(bdLatLng);

            MapViewLayoutParams layoutParam = new MapViewLayoutParams.Builder()
                    .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                    .height(MapViewLayoutParams.WRAP_CONTENT).width(MapViewLayoutParams.WRAP_CONTENT)
                    .point(point).build();
            resetInit.setVisibility(View.GONE);
            resetHint.setVisibility(View.GONE);
            lv_content.setVisibility(View.VISIBLE);
            View view = View.inflate(getApplicationContext(), R.layout.mark_location,
                    null);
            mMapView.addView(view, layoutParam);
            mMapView.refreshDrawableState();
        } else {
            resetInit.setVisibility(View.VISIBLE);
            resetHint.setVisibility(View.GONE);
            lv_content.setVisibility(View.GONE);
        }

    }

    /*权限*/
    private void getrxPermissions() {
        // request() emits one Boolean for all asked permissions; true restarts the location
        // client, while false or an error leaves it as it is.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            mLocationClient.restart();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mMapView != null) {
                // map view 销毁后不在处理新接收的位置
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .latitude(location.getLatitude()).longitude(location.getLongitude())
                        .build();
                // Every fix, not only the first, moves the location dot and its accuracy circle.
                mBaiduMap.setMyLocationData(locData);
                // The POI search and geocoder objects are made by this first fix (the suggestion
                // search already exists).
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    locationLatLng = ll;
                    centerToLocation();
                    // The label changes only for a city ending in 市, e.g. 北京市; any other value
                    // still goes into mSelectCity but leaves the label as it was.
                    mSelectCity = location.getCity();
                    if (mSelectCity != null && mSelectCity.endsWith("市")) {
                        city_tv.setText(mSelectCity);
                    }
                    // 初始化检索模块
                    mPoiSearch = PoiSearch.newInstance();
                    mPoiSearch.setOnGetPoiSearchResultListener(listener);

                    // 初始化搜索模块，注册事件监听
                    geoCoder = GeoCoder.newInstance();
                    geoCoder.setOnGetGeoCodeResultListener(AddressSelectedInMapActivity.this);
                }
            }
        }
    }


    // 周边搜索结果监听
    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Only a null result or RESULT_NOT_FOUND gives a toast; other results are not shown by
            // this listener.
            if (null == poiResult || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Tips.instance.tipShort("未找到结果");
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    //搜索监听
    OnGetSuggestionResultListener suggestionResultListener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result or suggestion list shows the no-results row, whose tap retries, and
            // hides the list; searchList keeps its old rows.
            if (res == null || res.getAllSuggestions() == null) {
                rc_tv_search_no_results.setVisibility(View.VISIBLE);
                search_list_view.setVisibility(View.GONE);
                return;
            }
            rc_tv_search_no_results.setVisibility(View.GONE);
            search_list_view.setVisibility(View.VISIBLE);
            // Suggestions without a point are dropped, e.g. 10 suggestions with 3 lacking pt leave
            // 7 rows.
            searchList.clear();
            List<SuggestionResult.SuggestionInfo> ret = res.getAllSuggestions();
            if (ret != null) {
                for (SuggestionResult.SuggestionInfo spi : ret) {
                    if (spi.pt != null) {
                        searchList.add(spi);
                    }
                }
            }
            addressMapSearchPOIAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 地址解析结果，将地图移到解析出的位置
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        Log.e("", "the textRes length is not equals count");
        // Moves the map to the geocoded point at zoom 16; geoCoder in this class sends only
        // reverse geocode requests.
        LatLng latLng = geoCodeResult.getLocation();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(latLng).zoom(16).build());
        mBaiduMap.animateMapStatus(mapStatusUpdate, 200);
    }

    /**
     * 根据经纬度搜索详细地址
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // With address detail the saved fields update even when there are no POIs, and in that
        // case the list keeps the previous POIs; without detail the list hides and the reset
        // button offers a way back to the located point.
        if (reverseGeoCodeResult.getAddressDetail() != null) {
            mSelectProvince = reverseGeoCodeResult.getAddressDetail().province;
            mSelectCity = reverseGeoCodeResult.getAddressDetail().city;
            mSelectArea = reverseGeoCodeResult.getAddressDetail().district;
            mSelectAddress = reverseGeoCodeResult.getAddress();
            List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();

            if (poiInfoList == null || poiInfoList.size() == 0) {

                return;
            }

            lv_content.setVisibility(View.VISIBLE);
            resetInit.setVisibility(View.GONE);
            resetHint.setVisibility(View.GONE);
            // Refills the same list the adapter holds and then notifies it, so the rows match the
            // new center.
            nearList.clear();
            nearList.addAll(poiInfoList);
            addressMapPOIAdapter.notifyDataSetChanged();
        } else {
            Tips.instance.tipLong("定位失败,重新加载");
            resetInit.setVisibility(View.VISIBLE);
            resetHint.setVisibility(View.GONE);
            lv_content.setVisibility(View.GONE);
        }
    }


    //将地图移回定位点
    protected void centerToLocation() {
        // Animates to locationLatLng at zoom 16 over 200 ms; used by the reset button, the
        // location icon, the first fix and getLatAndLng.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(locationLatLng).zoom(16).build());
        mBaiduMap.animateMapStatus(mapStatusUpdate, 200);
    }

    //用地址名字去搜索定位，将地名转换成经纬度
    public void getLatAndLng(String addressName) {
        double jing;
        double wei;

        // Asks Android's Geocoder for up to 5 matches and uses the first; province, district and
        // locationLatLng change but mSelectCity does not. An empty list changes nothing, and an
        // IOException is only printed.
        Geocoder gc = new Geocoder(AddressSelectedInMapActivity.this, Locale.CHINA);
        try {
            List<Address> ad = gc.getFromLocationName(addressName, 5);
            if (ad.size() > 0) {
                Address address = ad.get(0);//得到经纬度
                wei = address.getLatitude();
                jing = address.getLongitude();
                mSelectProvince = address.getAdminArea();
                mSelectArea = address.getSubLocality();
                locationLatLng = new LatLng(wei, jing);
                centerToLocation();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
