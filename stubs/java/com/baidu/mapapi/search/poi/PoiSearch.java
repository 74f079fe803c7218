// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi) PoiSearch: the app only creates and keeps it.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void destroy() {
    }
}
