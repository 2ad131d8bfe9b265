// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiIndoorResult: the result of an indoor POI search.
// The app makes no such search (it only registers a listener), so nothing makes one; it is the
// listener's type.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
