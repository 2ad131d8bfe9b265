/*
 * Wraps one Baidu LocationClient in a lazily created singleton that is also its own location
 * listener. The constructor registers the service and applies the cached default options, so
 * start(), stop() and restart() only switch the client on and off. Each received fix is written to
 * PreferenceHelper under "longitude", "latitude" and "city". A fix outside the accepted range is
 * replaced by fixed default values, and the fix is then handed to the single LocationCallBack slot
 * if one is set. setLocationOption stops a running client and swaps options, and start() must be
 * called again to resume.
 */
package com.cybebex.bixin.map;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cybebex.bixin.app.App;
import com.cybebex.bixin.utils.PreferenceHelper;

/**
 * 文件：LocationService
 * <p/>
 * 描述：百度定位服务
 */
public class LocationService extends BDAbstractLocationListener {

    private LocationClient client;

    /**
     * Holds at most one listener. setLocationCallBack or a direct assignment replaces any earlier
     * one, and null turns delivery off.
     */
    public LocationCallBack locationCallBack; //定位成功回调

    /**
     * The first call builds the instance with the application context from App.getInstance(). The
     * second null check inside the lock keeps two racing first calls from each building a client,
     * and later calls return the stored instance.
     */
    public static LocationService getInstance() {
        if (locationService == null)
            synchronized (LocationService.class) {
                if (locationService == null) {
                    return locationService = new LocationService(App.getInstance());
                }
            }
        return locationService;
    }
    private static LocationService locationService;
    private LocationService(Context locationContext) {

        client = new LocationClient(locationContext);
        client.registerLocationListener(this);
        client.setLocOption(getDefaultLocationClientOption());
    }

    /**
     * Passing this service itself stops onReceiveLocation from running, and with it the preference
     * updates and the callback.
     */
    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /*** @param option 参数设置*/
    public void setLocationOption(LocationClientOption option) {
        // A null option is ignored and the current options stay in force. Otherwise the client is
        // stopped first and left stopped, so a caller must call start() to get fixes under the new
        // option.
        if (option != null) {
            if (client.isStarted()) {
                client.stop();
            }

            DIYOption = option;
            client.setLocOption(option);
        }
    }

    /**
     * Returns null until setLocationOption has been given a non-null option. The defaults are only
     * reachable through getDefaultLocationClientOption.
     */
    public LocationClientOption getOption() {
        return DIYOption;
    }

    public static final String CoorType_BD09MC = "bd09";     // 百度墨卡托坐标系
    public static final String CoorType_BD09LL = "bd09ll";  // 百度经纬度坐标系
    public static final String CoorType_GCJ02  = "gcj02";    // 国测局经纬度坐标系

    private LocationClientOption DIYOption;
    private LocationClientOption mOption;


    /**
     * Built once and cached in mOption, so every call returns the same object, and changes a
     * caller makes to it are seen by later callers.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            /**** 设置定位模式* Battery_Saving 低功耗模式* Device_Sensors 仅设备(Gps)定位模式* Hight_Accuracy 高精度模式*/
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            /**** 设置返回经纬度坐标类型。* gcj02 国测局坐标；* bd09ll 百度经纬度坐标；* bd09 百度墨卡托坐标*/
            mOption.setCoorType(CoorType_BD09LL);
            /**** 设置是否需要地址信息*/
            mOption.setIsNeedAddress(true);
            /**** 设置是否需要位置语义化结果*/
            mOption.setIsNeedLocationDescribe(true);
            /*** * 设置是否需要设备方向结果*/
            mOption.setNeedDeviceDirect(false);
            //可选，设置是否当GPS有效时按照1S1次频率输出GPS结果
            mOption.setLocationNotify(false);
            /**** 设置是否在stop的时候杀死这个进程*/
            mOption.setIgnoreKillProcess(true);
            /**** 设置是否需要位置语义化结果*/
            mOption.setIsNeedLocationDescribe(true);
            /**** 设置是否需要返回位置POI信息，可以在BDLocation.getPoiList获取*/
            mOption.setIsNeedLocationPoiList(true);
            /**** 设置是否收集CRASH信息，默认收集*/
            mOption.SetIgnoreCacheException(false);
            /**** 设置是否需要海拔信息*/
            mOption.setIsNeedAltitude(false);
        }

        return mOption;
    }

    public void start() {
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    /**
     * Only acts when the client is not started, the same condition as start().
     */
    public void restart() {
        if (client != null && !client.isStarted()) {
            client.restart();
        }
    }

    /**
     * 定位SDK监听函数
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location or a server-error fix changes nothing and never reaches the callback.
        if (null != location && location.getLocType() != BDLocation.TypeServerError) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();

            // Only a positive longitude below 180 and a positive latitude below 90 with a non-null
            // city are kept. For example, 121.47 and 31.23 with a city stores "121.47" and
            // "31.23". A longitude of -0.12 or a missing city stores the fixed default values
            // instead.
            if (longitude > 0 && longitude < 180 && latitude > 0 && latitude < 90 && location.getCity() != null) {
                PreferenceHelper.putString("longitude", longitude + "");
                PreferenceHelper.putString("latitude", latitude + "");
                PreferenceHelper.putString("city", location.getCity());
            } else {
                PreferenceHelper.putString("longitude", "116.23128");
                PreferenceHelper.putString("latitude", "40.22077");
                PreferenceHelper.putString("city", "北京市");
            }

            // The callback gets the SDK's values, not the fallback values just stored; a fix without
            // a city gives "" (the bean's city can't be null), which the callers read as no city.
            if (locationCallBack != null) {
                locationCallBack.success(new LocationBean(longitude, latitude, location.getCity() != null ? location.getCity() : ""));
            }
        }
    }

    public boolean requestHotSpotState() {
        return client.requestHotSpotState();
    }

    public void setLocationCallBack(LocationCallBack callback) {
        this.locationCallBack = callback;
    }
}
