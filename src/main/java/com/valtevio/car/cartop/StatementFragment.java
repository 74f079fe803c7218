/*
 * Builds a list of report menu entries from a server response and opens a screen for whichever
 * entry the user taps. onCreateView sets the list view and context, then calls getMainInfo.
 * getMainInfo sends a GET request whose body, on success, goes to parseConfigData. On failure it
 * uses a cached string from SharedPreferences, or the bundled asset file when no cache exists.
 * parseConfigData reads the "topN" and "vehicleAnalysis" arrays into SysAppMenu lists, tells the
 * optional callback whether both are empty, and hands the lists to initData, which fills the
 * ListView and maps each row's key to an activity.
 */
package com.valtevio.car.cartop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.OilWearActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.StatementAdapter;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.car_manage.FormDriverActivity;
import com.valtevio.car.car_manage.FormKpiActivity;
import com.valtevio.car.car_manage.FormUseActivity;
import com.valtevio.car.car_manage.TopnOilActivity;
import com.valtevio.car.car_manage.TopnStopActivity;
import com.valtevio.car.car_manage.TopnUseActivity;
import com.valtevio.car.data.SysAppMenu;
import com.valtevio.car.hfcyouka.CarNumberActivity;
import com.valtevio.car.hfcyouka.FormCarActivity;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatementFragment extends Fragment {
    /**
     * Assigned in onCreateView; each initData run replaces its adapter and click listener.
     */
    private ListView listView;
    /**
     * Optional listener; while it is null, parseConfigData drops the empty/non-empty state.
     */
    private isShowCallBack isShowCallBack;
    /**
     * Captured in onCreateView before the request starts, because readConfigData, the adapter and
     * every Intent depend on it.
     */
    private Context mContext;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here (attachToRoot false); the fragment framework
        // attaches the returned view.
        View view = inflater.inflate(R.layout.statement_layout, container, false);
        listView = (ListView) view.findViewById(R.id.lv);
        mContext = getContext();
        // Runs on every view creation, so a recreated view fetches and rebuilds the list again.
        getMainInfo();
        return view;
    }

    public void getMainInfo() {
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(getContext());
        // Timeout in milliseconds, so the request gives up after 10 seconds and falls through to
        // onFailure.
        abHttpUtil.setTimeout(10000);
        String url = Constants.URL_SERVER2 + "api/system/menu/layout/analysis";
        LogDog.e(url);

        abHttpUtil.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("报表数据:" + content);
                // Fallback order: the cached config string comes first; when it is null or empty,
                // readConfigData parses the bundled asset instead.
                String configDataStr = SharedPreferencesUtil.getString(CarMainActivity.SP_HOME_list_CONFIG_DATA);
                LogDog.e("报表数据=" + configDataStr);
                if (TextUtils.isEmpty(configDataStr)) {
                    readConfigData();
                } else {
                    parseConfigData(configDataStr);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("报表数据:" + content);
                // The raw body goes straight to parsing; onSuccess does not check statusCode here.
                parseConfigData(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 解析配置文档数据
     */
    private void parseConfigData(String content) {
        try {
            // The content must be a JSON object; without a "data" key nothing happens, so the
            // callback is not called and the list is left as it was.
            JSONObject object = new JSONObject(content);
            if (object.has("data")) {
                Gson gson = new Gson();
                JSONObject dataObject = object.getJSONObject("data");
                List<SysAppMenu> topList = new ArrayList<>();
                List<SysAppMenu> carList = new ArrayList<>();

                // A missing "topN" or "vehicleAnalysis" array throws JSONException, which the
                // catch below logs, and no list is built.
                JSONArray topArray = dataObject.getJSONArray("topN");
                for (int i = 0; i < topArray.length(); i++) {
                    // Each element is turned back into a JSON string and mapped by Gson onto a
                    // SysAppMenu.
                    String node = topArray.getJSONObject(i).toString();
                    //解析当前item
                    SysAppMenu sysAppMenu = gson.fromJson(node, new TypeToken<SysAppMenu>() {
                    }.getType());

                    topList.add(sysAppMenu);
                }

                JSONArray carArray = dataObject.getJSONArray("vehicleAnalysis");
                for (int i = 0; i < carArray.length(); i++) {
                    String node = carArray.getJSONObject(i).toString();
                    //解析当前item
                    SysAppMenu sysAppMenu = gson.fromJson(node, new TypeToken<SysAppMenu>() {
                    }.getType());
                    carList.add(sysAppMenu);
                }

                // The callback receives true only when both arrays are empty. For example, topN []
                // with vehicleAnalysis [] gives true, and one item in either array gives false.
                if (topList.size() == 0 && carList.size() == 0) {
                    if (null != isShowCallBack)
                        isShowCallBack.getShowState(true);
                } else {
                    if (null != isShowCallBack)
                        isShowCallBack.getShowState(false);
                }

                // Runs even when both lists are empty, which sets an adapter with no rows.
                initData(topList, carList);
            }

        } catch (Exception ex) {
            // Any failure while parsing or binding is only logged; steps that already ran, such as
            // the callback, are not undone.
            LogDog.e(ex.getLocalizedMessage());
        }
    }

    /**
     * Flattens both lists into one row list: an optional header row (type 1, icon 0), then the
     * topN items, then an optional header, then the vehicle items. For example, 2 topN items and 0
     * vehicle items give 3 rows: the header and the two items.
     */
    private void initData(List<SysAppMenu> topList, List<SysAppMenu> carList) {
        List<MainInfoBean> mainInfoBeans = new ArrayList<>();

        if (topList.size() > 0) {
            MainInfoBean mainInfoBean = new MainInfoBean();
            mainInfoBean.setIcon(0);
            mainInfoBean.setTitles("TOPN分析");
            mainInfoBeans.add(mainInfoBean);
            // setType and setKey after add still reach the listed row, because the list holds this
            // same object.
            mainInfoBean.setType(1);
            mainInfoBean.setKey("TOPMSA");
        }

        for (int i = 0; i < topList.size(); i++) {
            SysAppMenu sysAppMenu = topList.get(i);
            String name = sysAppMenu.getName();
            String key = sysAppMenu.getKey();
            MainInfoBean mainInfoBean = new MainInfoBean();
            mainInfoBean.setTitles(name);
            mainInfoBean.setKey(key);
            // Keys matching no case get no icon set here. A null key makes the String switch throw
            // NullPointerException, which parseConfigData's catch logs, so no list is shown.
            switch (key) {
                case "fuelAnalysis":    //分析
                    mainInfoBean.setIcon(R.mipmap.icon_msa);
                    break;
                case "vehicleIdle":
                    mainInfoBean.setIcon(R.mipmap.icon_tcxh);
                    break;
                case "vehicleApplyAnalysis":
                    mainInfoBean.setIcon(R.mipmap.icon_yongche);
                    break;
                case "fuelGuess":
                    mainInfoBean.setIcon(R.mipmap.icon_ceshuan);
                    // Only the fuelGuess entry is flagged as new.
                    mainInfoBean.setNew(true);
                    break;
            }

            mainInfoBeans.add(mainInfoBean);
        }

        // The second header appears only when vehicleAnalysis had at least one item.
        if (carList.size() > 0) {
            MainInfoBean mainInfoBean = new MainInfoBean();
            mainInfoBean.setIcon(0);
            mainInfoBean.setTitles("车辆分析");
            mainInfoBeans.add(mainInfoBean);
            mainInfoBean.setType(1);
            mainInfoBean.setKey("carMSA");
        }

        for (int i = 0; i < carList.size(); i++) {
            SysAppMenu sysAppMenu = carList.get(i);
            String name = sysAppMenu.getName();
            MainInfoBean mainInfoBean = new MainInfoBean();
            mainInfoBean.setTitles(name);
            String key = sysAppMenu.getKey();
            mainInfoBean.setKey(key);

            switch (key) {
                case "drivingAnalysis":
                    mainInfoBean.setIcon(R.mipmap.icon_jiashi);
                    break;
                case "vehicleKpi":
                    mainInfoBean.setIcon(R.mipmap.icon_month);
                    break;
                case "suspectedAnomaly":
                    mainInfoBean.setIcon(R.mipmap.icon_exception);
                    break;
                case "monthVehicleUse":
                    mainInfoBean.setIcon(R.mipmap.icon_kpi);
                    break;
                case "deptVehicleUse":
                    mainInfoBean.setIcon(R.mipmap.icon_dep);
                    break;
            }

            mainInfoBeans.add(mainInfoBean);
        }

        // The click listener reads the same mainInfoBeans list, so a click position maps directly
        // to the row built above.
        StatementAdapter adapter = new StatementAdapter(mainInfoBeans, mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = mainInfoBeans.get(position).getTitles();
                String title2 = mainInfoBeans.get(position).getKey();
                // Header rows are recognised by the two header titles set in initData and do
                // nothing when tapped.
                if (title.equals("TOPN分析") || title.equals("车辆分析")) {
                    return;
                }
                Intent intent;
                // Routing by key uses the same key set as the icon switches; a key without a case
                // opens nothing.
                switch (title2) {
                    case "fuelAnalysis":    //分析
                        intent = new Intent(mContext, TopnOilActivity.class);
                        startActivity(intent);
                        break;
                    case "vehicleIdle":
                        intent = new Intent(mContext, TopnStopActivity.class);
                        startActivity(intent);
                        break;
                    case "vehicleApplyAnalysis":
                        intent = new Intent(mContext, TopnUseActivity.class);
                        startActivity(intent);
                        break;
                    case "fuelGuess":
                        intent = new Intent(mContext, OilWearActivity.class);
                        startActivity(intent);
                        break;
                    case "drivingAnalysis":
                        intent = new Intent(mContext, FormDriverActivity.class);
                        startActivity(intent);
                        break;
                    case "vehicleKpi":
                        intent = new Intent(mContext, FormKpiActivity.class);
                        startActivity(intent);
                        break;
                    case "suspectedAnomaly":
                        intent = new Intent(mContext, CarNumberActivity.class);
                        startActivity(intent);
                        break;
                    case "monthVehicleUse":
                        intent = new Intent(mContext, FormCarActivity.class);
                        startActivity(intent);
                        break;
                    case "deptVehicleUse":
                        intent = new Intent(mContext, FormUseActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Must be set before the response is parsed for the caller to receive the show state.
     */
    public void setIsShowCallBack(StatementFragment.isShowCallBack callBack) {
        this.isShowCallBack = callBack;
    }

    /**
     * Receives true when both menu arrays came back empty, and false otherwise.
     */
    public interface isShowCallBack {
        void getShowState(boolean isShow);
    }

    //断网读取configData 数据
    private void readConfigData() {
        InputStream in = null;
        BufferedReader bufferedReader = null;
        try {
            String line;
            in = mContext.getAssets().open("configListData.txt");
            //2.创建这个 bufferedReader 对象
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            // Each line is parsed as a full JSON document on its own, so the config must fit on
            // one line. If the file has several valid lines, each rebuilds the list and the last
            // one wins.
            while ((line = bufferedReader.readLine()) != null) {
                LogDog.e("line=" + line);
                parseConfigData(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogDog.e(e.getLocalizedMessage());
        } finally {
            // Closes the asset stream whether reading succeeded or threw.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
