// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.sug) SuggestionResult: places matching typed text.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
        public String uid;
        public String address;
    }

    private final List<SuggestionInfo> suggestions = new ArrayList<>();

    public SuggestionResult() {
    }

    public SuggestionResult(ERRORNO error) {
        super(error);
    }

    void add(SuggestionInfo info) {
        suggestions.add(info);
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return error == ERRORNO.NO_ERROR ? suggestions : null;
    }
}
