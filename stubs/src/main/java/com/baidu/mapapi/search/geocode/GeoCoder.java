// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder, which asks the map
// server for the address of a point. Here the "server" is the place data file (PlaceStore): the
// address is that of the nearest known place (within 50 km), the places around are the nearest
// places of that city. The answer reaches the listener on the main thread, after the call
// returns, as a server reply would.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** How far from the point the nearest place may lie for the point to have an address. */
    static final double MAX_METERS = 50_000;
    /** How many places around the point a reply lists. */
    static final int POI_COUNT = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Sends the request; false when there is no point to look up. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PlaceStore.Place nearest = PlaceStore.nearest(option.location, MAX_METERS);
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = nearest.province;
            detail.city = nearest.city;
            detail.district = nearest.district;
            detail.street = nearest.street;
            result.addressDetail = detail;
            result.address = nearest.address;
            List<PoiInfo> pois = new ArrayList<>();
            for (PlaceStore.Place place : PlaceStore.nearestInCity(nearest.city, option.location, POI_COUNT)) {
                pois.add(place.toPoiInfo());
            }
            result.poiList = pois;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** No more answers are delivered. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
