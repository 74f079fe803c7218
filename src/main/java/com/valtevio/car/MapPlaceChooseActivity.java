/*
 * Lets the user pick one place on a map, starting from the passed-in position or DEFAULT_CENTER,
 * and hands it back when they confirm. A place can come from a suggestion search on the typed
 * text, a tap on the map, or a tap on a map point of interest. Every pick goes through choose,
 * which stores mPoiInfo, moves the single marker, may recenter the map and rewrites tv_place.
 * Suggestion results arrive asynchronously, so two flags link the text box to the search:
 * fillingName stops a search when code writes into the box, and suggestionWanted drops results
 * that are no longer wanted.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地图选点（申请用车的起点/终点）。
 * 传入 "nowLatitude"、"nowLongitude"（当前位置，百度坐标）和 "city"；
 * 可输入地点名称搜索后从列表中选，或直接在地图上点选位置；
 * 点“确定”以 "mPoiInfo"（PoiInfo）返回所选地点。
 */
public class MapPlaceChooseActivity extends BaseActivity implements View.OnClickListener {
    /** 定位未完成时地图的中心：深圳市中心（申请用车的默认城市） */
    private static final LatLng DEFAULT_CENTER = new LatLng(22.543099, 114.057868);

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private EditText et_search;
    private TextView tv_place;
    private ListView lv_place;
    /**
     * Created on the first choose and only moved after that, so this activity puts at most one
     * marker on the map.
     */
    private Marker mMarker;

    private SuggestionSearch mSuggestionSearch;
    /**
     * placeList and placeNames are parallel: list row i shows placeNames.get(i) and picks
     * placeList.get(i). Both are cleared and refilled together in the suggestion callback.
     */
    private final List<PoiInfo> placeList = new ArrayList<>();
    private final List<String> placeNames = new ArrayList<>();
    private ArrayAdapter<String> placeAdapter;

    /**
     * Limits suggestion searches and starts every map-point address built by pointPoi.
     */
    private String city;
    /** 已选的地点：搜索列表中选中的，或地图上点选的 */
    private PoiInfo mPoiInfo;
    /** 列表中选中后把名称填进输入框时，不再触发搜索 */
    private boolean fillingName;
    /** 是否仍需要显示搜索建议：清空输入框或选定地点后不再显示 */
    private boolean suggestionWanted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_place_choose);
        Intent intent = getIntent();
        // A missing extra reads as 0. Both values at 0 are treated below as no position and
        // replaced by DEFAULT_CENTER.
        double nowLatitude = intent.getDoubleExtra("nowLatitude", 0);
        double nowLongitude = intent.getDoubleExtra("nowLongitude", 0);
        city = intent.getStringExtra("city");
        if (TextUtils.isEmpty(city)) {
            city = "深圳";
        }

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_place = (TextView) findViewById(R.id.tv_place);
        lv_place = (ListView) findViewById(R.id.lv_place);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);

        // The adapter wraps placeNames itself, so the callback changes that list in place and
        // calls notifyDataSetChanged instead of building a new adapter.
        placeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, placeNames);
        lv_place.setAdapter(placeAdapter);
        lv_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo poiInfo = placeList.get(position);
                // Cleared first so a suggestion result still in flight is ignored and does not
                // reopen the list.
                suggestionWanted = false;
                lv_place.setVisibility(View.GONE);
                // setText calls afterTextChanged before it returns, so the flag must already be
                // true for the watcher to skip a new search on the chosen name. It is reset right
                // after.
                fillingName = true;
                et_search.setText(poiInfo.name);
                et_search.setSelection(et_search.getText().length());
                fillingName = false;
                choose(poiInfo, true);
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                suggestionWanted = false;
                lv_place.setVisibility(View.GONE);
                // The typed text becomes the name. A blank box gives a null name through pointPoi.
                // center is false so the map stays where the user tapped.
                choose(pointPoi(latLng, et_search.getText().toString().trim()), false);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // Keeps the point of interest's own name and position. The list and
                // suggestionWanted are left as they are here.
                PoiInfo poiInfo = pointPoi(mapPoi.getPosition(), mapPoi.getName());
                choose(poiInfo, false);
            }
        });

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // Drops results that arrive after the box was cleared or a place was chosen.
                if (!suggestionWanted) {
                    return;
                }
                placeList.clear();
                placeNames.clear();
                if (suggestionResult != null && suggestionResult.error == SearchResult.ERRORNO.NO_ERROR
                        && suggestionResult.getAllSuggestions() != null) {
                    for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                        // A suggestion without a coordinate cannot place the marker, so it is left
                        // out of both lists.
                        if (info.pt == null) {
                            continue;
                        }
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.name = info.key;
                        poiInfo.city = info.city;
                        // Null parts count as empty. For example, city "A" with a null district
                        // gives "A".
                        poiInfo.address = (info.city == null ? "" : info.city) + (info.district == null ? "" : info.district);
                        poiInfo.location = info.pt;
                        placeList.add(poiInfo);
                        placeNames.add(info.key + "  " + poiInfo.address);
                    }
                }
                placeAdapter.notifyDataSetChanged();
                // An empty or failed result hides the list and puts a hint in tv_place. The hint
                // stays until the next choose.
                if (placeList.isEmpty()) {
                    lv_place.setVisibility(View.GONE);
                    tv_place.setText("未找到相关地点，请在地图上点选位置");
                } else {
                    lv_place.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (fillingName) {
                    return;
                }
                String keyword = s.toString().trim();
                // A blank box turns off suggestions, so a pending result for the old text is
                // discarded.
                if (keyword.length() == 0) {
                    suggestionWanted = false;
                    lv_place.setVisibility(View.GONE);
                    return;
                }
                suggestionWanted = true;
                // Sent on every non-empty change. The answer comes back to the listener set above.
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(keyword));
            }
        });

        // 打开时选中当前位置
        LatLng now = (nowLatitude == 0 && nowLongitude == 0) ? DEFAULT_CENTER : new LatLng(nowLatitude, nowLongitude);
        PoiInfo nowPoi = pointPoi(now, null);
        choose(nowPoi, true);
        tv_place.setText("当前位置：" + nowPoi.address + "（可搜索或在地图上点选）");
    }

    /** 地图上的一个点作为地点：名称为输入的文字，地址为城市和坐标 */
    private PoiInfo pointPoi(LatLng latLng, String name) {
        PoiInfo poiInfo = new PoiInfo();
        // An empty name becomes null. choose and the confirm button treat null as "no name".
        poiInfo.name = TextUtils.isEmpty(name) ? null : name;
        poiInfo.city = city;
        // Locale.CHINA keeps '.' as the decimal point on any device. For example, city "深圳" at
        // 22.5431,114.0579 gives "深圳 22.543100,114.057900".
        poiInfo.address = city + String.format(Locale.CHINA, " %.6f,%.6f", latLng.latitude, latLng.longitude);
        poiInfo.location = latLng;
        return poiInfo;
    }

    /**
     * poiInfo.location must be non-null. Every caller supplies one, because suggestions without pt
     * are skipped. center is true for the start position and list picks, and false for map taps.
     */
    private void choose(PoiInfo poiInfo, boolean center) {
        mPoiInfo = poiInfo;
        LogDog.i("choose place = " + poiInfo);
        if (mMarker == null) {
            mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(poiInfo.location)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_place_mark)).zIndex(9));
        } else {
            mMarker.setPosition(poiInfo.location);
        }
        if (center) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(poiInfo.location).zoom(16.0f);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        // With a null name, only the address is shown. Otherwise the name is followed by the
        // address in full-width brackets.
        tv_place.setText("已选：" + (poiInfo.name == null ? poiInfo.address : poiInfo.name + "（" + poiInfo.address + "）"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_sure:
                // onCreate always calls choose, so this only guards against a click before that.
                if (mPoiInfo == null) {
                    return;
                }
                // 选了地图上的点后又输入了名称，用输入的名称
                String name = et_search.getText().toString().trim();
                // Only a nameless map point takes the typed text. A named suggestion keeps its own
                // name. mPoiInfo is changed in place before it is returned.
                if (mPoiInfo.name == null && name.length() > 0) {
                    mPoiInfo.name = name;
                }
                Intent data = new Intent();
                data.putExtra("mPoiInfo", mPoiInfo);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search before the map view is destroyed.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        mMapView.onDestroy();
    }
}
