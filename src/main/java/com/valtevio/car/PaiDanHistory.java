/*
 * Shows the operation log of one trip. The trip id arrives as the "tripID" intent extra, and a GET
 * to the pdTripLog endpoint returns a "data" array whose elements become VehicleDispatchLog
 * entries. The ListView's adapter is built once over the list field, so each fetch clears and
 * refills that same list in place and then notifies the adapter instead of building a new one. A
 * helper can also turn a "dataForRtn" response into a table of name/value rows with a header row
 * first.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.PaiDanHistoryListAdapter;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.VehicleDispatchLog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaiDanHistory extends BaseActivity {

    private ListView listView;
    private PaiDanHistoryListAdapter adapter;
    /**
     * Backing list shared with the adapter; change its contents rather than reassigning the field,
     * or the adapter keeps reading the old instance.
     */
    private List<VehicleDispatchLog> list = new ArrayList<>();
    private AbHttpUtil mAbHttpUtil;
    private VehicleDispatch bean1;
    private int status = 1;
    private int tripID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_paidan_history);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, and that 0 is still sent as tripId.
        tripID = intent.getIntExtra("tripID", 0);
        // Must run before getdata1, because the response callbacks call
        // adapter.notifyDataSetChanged and adapter is only assigned in findview.
        findview();
        getdata1();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void findview() {
        listView = (ListView)findViewById(R.id.listview);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The back button and the image both just close this screen.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaiDanHistory.this.finish();
            }
        });
        findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaiDanHistory.this.finish();
            }
        });
        adapter = new PaiDanHistoryListAdapter(list,this);
        listView.setAdapter(adapter);
    }

    private void getdata1() {
        // Emptied before the request so that a refetch does not append duplicates to entries
        // already loaded.
        list.clear();
        showLoading();
        String url;
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        Utils.readOAuth(PaiDanHistory.this);
        params.put("tripId", tripID);
        url = Constants.URL_SERVER2+"api/trip/pdTripLog";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params,new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String businessResponse) {
                dismissLoading();
                LogDog.i(businessResponse);
                try {
                    JSONObject jsonObject2 = new JSONObject(businessResponse);
                    // Each element is turned back into a JSON string and parsed by Gson into a
                    // VehicleDispatchLog; if one element fails, the elements already added stay in
                    // the list.
                    JSONArray data = jsonObject2.getJSONArray("data");
                    for (int i = 0; i <data.length() ; i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        Gson gson = new Gson();
                        VehicleDispatchLog bean1 = gson.fromJson(jsonObject.toString(), new TypeToken<VehicleDispatchLog>() {}.getType());
                        list.add(bean1);
                        LogDog.i("list:"+list.size());
                    }
                } catch (Exception e) {
                    LogDog.e("操作历史e:"+e.getLocalizedMessage());
                    LogDog.e("e:"+e);
                }
                // Runs after the catch as well, so entries parsed before an error are still shown;
                // an empty array leaves the list empty.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {}
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                // On failure the spinner is hidden, but the adapter is not notified even though
                // the list was cleared at the start.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * Row 0 is a header with index -1 and column titles under the keys surdeptname, totalDays,
     * totalDays2 and carAbnormalTimes. Element i of "dataForRtn" then becomes a row with index i
     * under the same keys. Parse errors are logged and the rows built so far are returned, which
     * is at least the header.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parsejson(String businessResponse) {
        ArrayList<ArrayList<BasicNameValuePair>> list = new ArrayList<ArrayList<BasicNameValuePair>>();
        //------------head---------------
        ArrayList<BasicNameValuePair> item0 = new ArrayList<BasicNameValuePair>();
        item0.add(new BasicNameValuePair("index", String.valueOf(-1)));
        item0.add(new BasicNameValuePair("surdeptname", "操作内容"));
        item0.add(new BasicNameValuePair("totalDays", "用户类型"));
        item0.add(new BasicNameValuePair("totalDays2", "用户姓名"));
        item0.add(new BasicNameValuePair("carAbnormalTimes", "操作时间"));
        list.add(item0);
        try {
            JSONObject jsonObject = new JSONObject(businessResponse);
            JSONArray jsonArray = jsonObject.getJSONArray("dataForRtn");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subObject = jsonArray.getJSONObject(i);

                ArrayList<BasicNameValuePair> item = new ArrayList<BasicNameValuePair>();
                item.add(new BasicNameValuePair("index", String.valueOf(i)));
                item.add(new BasicNameValuePair("surdeptname", subObject.getString("content")));
                // An accounttype of "1" maps to the ordinary-user label and any other value to the
                // administrator label; a missing key throws and ends the loop.
                if (subObject.getString("accounttype").equals("1")){
                    item.add(new BasicNameValuePair("totalDays", "普通用户"));
                }else {
                    item.add(new BasicNameValuePair("totalDays", "管理员"));
                }
                item.add(new BasicNameValuePair("totalDays2", subObject.getString("username")));
                item.add(new BasicNameValuePair("carAbnormalTimes", subObject.getString("createtime")));

                list.add(item);
                LogDog.i("list:"+list.size());
            }

        } catch (Exception e) {
            LogDog.e("操作历史e:"+e.getLocalizedMessage());
            LogDog.e("e:"+e);
        }

        return list;
    }


}
