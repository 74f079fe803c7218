// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.district) DistrictResult: a district's outline.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing in this stub fills the outline, centre or city name, so getPolylines always gives an
 * empty list and the other getters null, unlike Baidu's, where a found district carries them.
 */
public class DistrictResult extends SearchResult {
    private final List<List<LatLng>> polylines = new ArrayList<>();
    private LatLng centerPt;
    private String cityName;

    public DistrictResult(ERRORNO error) {
        super(error);
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }

    public LatLng getCenterPt() {
        return centerPt;
    }

    public String getCityName() {
        return cityName;
    }
}
