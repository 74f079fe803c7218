// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.sug) SuggestionSearch. Baidu's place-suggestion
// service cannot be reached here: each request is answered (on the main looper, as a later callback) from the
// small place list in PlaceList, the places of the option's city whose name holds the keyword; none found
// answers RESULT_NOT_FOUND, as the service does.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null) return false;
        final SuggestionResult result = suggest(option.city, option.keyword);
        handler.post(() -> {
            if (!destroyed && listener != null)
                listener.onGetSuggestionResult(result);
        });
        return true;
    }

    private static SuggestionResult suggest(String city, String keyword) {
        List<PlaceList.Place> places = keyword.trim().isEmpty() ? java.util.Collections.<PlaceList.Place>emptyList()
                : PlaceList.find(city, keyword);
        if (places.isEmpty()) return new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        SuggestionResult result = new SuggestionResult(SearchResult.ERRORNO.NO_ERROR);
        for (PlaceList.Place p : places) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.pt;
            info.uid = "place-" + PlaceList.PLACES.indexOf(p);
            info.address = p.city + p.district + p.name;
            result.add(info);
        }
        return result;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
