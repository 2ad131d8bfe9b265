// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionResult: the places whose
// names match a typed keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        /** The place's name. */
        public String key;
        public String city;
        public String district;
        /** The address within the district (street and number). */
        public String address;
        public LatLng pt;

        public String getKey() {
            return key;
        }

        public LatLng getPt() {
            return pt;
        }
    }

    List<SuggestionInfo> suggestions;

    /** The matches, or null when nothing matched. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
