// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.PoiInfo: one place in a search
// result. Only the members the app reads, and the address parts of the place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;

    public String getName() {
        return name;
    }
}
