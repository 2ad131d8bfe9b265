// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the
// address of a point and the places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    AddressComponent addressDetail;
    String address;
    List<PoiInfo> poiList;

    /** The province, city, district and street of the point; null when it was not found. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }

    /** The places around the point, nearest first. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
