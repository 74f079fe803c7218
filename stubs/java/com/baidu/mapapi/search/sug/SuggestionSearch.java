// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.sug) SuggestionSearch. Baidu's place-suggestion
// service cannot be reached here and no place data exists, so every request is answered (on the main
// looper, as a later callback) with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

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
        handler.post(() -> {
            if (!destroyed && listener != null)
                listener.onGetSuggestionResult(new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
