// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearch, which asks the map
// server for places matching what the user types. Here the "server" is the place data file
// (PlaceStore): places whose name or address contains the keyword, in the given city when the
// search is city-limited. The answer reaches the listener on the main thread, after the call
// returns, as a server reply would.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    /** How many matches a reply lists at most. */
    static final int MAX_RESULTS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Sends the request; false when there is no keyword. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (PlaceStore.Place place : PlaceStore.search(option.keyword, option.city, option.cityLimit, MAX_RESULTS)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.district;
            // the map server's address follows city and district (the place data's address starts with them)
            info.address = place.address.substring(place.address.indexOf(place.district) + place.district.length());
            info.pt = place.location;
            list.add(info);
        }
        if (list.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = list;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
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
