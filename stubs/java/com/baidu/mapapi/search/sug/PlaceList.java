// Stand-in for the place data behind Baidu's place-suggestion service (com.baidu.mapapi.search.sug): a small
// list of places (name, city, district, BD-09 coordinates) in the city the location stand-in reports by
// default (北京市) and in 深圳市, the app's fallback city. SuggestionSearch answers from it.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

final class PlaceList {
    static final class Place {
        final String name;
        final String city;
        final String district;
        final LatLng pt;

        Place(String name, String city, String district, double lat, double lng) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.pt = new LatLng(lat, lng);
        }
    }

    static final List<Place> PLACES = new ArrayList<>();

    static {
        add("公司总部", "北京市", "东城区", 39.915, 116.404);
        add("天安门广场", "北京市", "东城区", 39.9087, 116.3975);
        add("王府井大街", "北京市", "东城区", 39.9142, 116.4174);
        add("北京站", "北京市", "东城区", 39.9029, 116.4270);
        add("北京西站", "北京市", "丰台区", 39.8963, 116.3273);
        add("北京南站", "北京市", "丰台区", 39.8652, 116.3786);
        add("首都机场T3航站楼", "北京市", "顺义区", 40.0555, 116.6157);
        add("首都机场T2航站楼", "北京市", "顺义区", 40.0850, 116.6031);
        add("客户大厦", "北京市", "朝阳区", 39.9087, 116.4605);
        add("国家会议中心", "北京市", "朝阳区", 40.0003, 116.3936);
        add("三里屯太古里", "北京市", "朝阳区", 39.9345, 116.4548);
        add("中关村大街", "北京市", "海淀区", 39.9834, 116.3162);
        add("深圳北站", "深圳市", "龙华区", 22.6093, 114.0294);
        add("深圳站", "深圳市", "罗湖区", 22.5323, 114.1176);
        add("深圳宝安国际机场", "深圳市", "宝安区", 22.6393, 113.8107);
        add("市民中心", "深圳市", "福田区", 22.5431, 114.0579);
        add("华强北", "深圳市", "福田区", 22.5480, 114.0855);
    }

    private PlaceList() {
    }

    private static void add(String name, String city, String district, double lat, double lng) {
        PLACES.add(new Place(name, city, district, lat, lng));
    }

    /** Places of the city (with or without its 市) whose name holds the keyword. */
    static List<Place> find(String city, String keyword) {
        String c = cityName(city);
        String k = keyword.replace(" ", "").toLowerCase();
        List<Place> out = new ArrayList<>();
        for (Place p : PLACES) {
            if (cityName(p.city).equals(c) && p.name.toLowerCase().contains(k)) {
                out.add(p);
            }
        }
        return out;
    }

    private static String cityName(String city) {
        String c = city == null ? "" : city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }
}
