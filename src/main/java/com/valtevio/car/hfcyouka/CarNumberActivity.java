/*
 * Shows per-department vehicle statistics for the signed-in user's company in a list with three
 * tabs. On every onStart it posts the stored company and user ids to the server, parses the JSON
 * reply into bean1, and rebuilds the list for the selected tab. Tapping a tab rebuilds the list
 * from bean1 without fetching again. The list object is shared with CarAdapter, so each rebuild
 * clears and refills it in place and then calls notifyDataSetChanged. Each tab shows three period
 * sections, each a header row followed by one row per department, or a single "nomore" row when
 * that period has none.
 */
package com.valtevio.car.hfcyouka;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 一卡通的用车数据
 */

public class CarNumberActivity extends BaseActivity {
    private CarAdapter adapter;
    private ProgressDialog loadDialog;
    /**
     * Null until the first reply is parsed; the tab listener treats null as "not loaded yet".
     */
    private FormCarBean bean1;

    /**
     * The same object is handed to CarAdapter in findview, so its contents must be changed in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<BasicNameValuePair> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carnumberlayout);
        // findview creates the adapter here, before onStart starts the request, so switchtab can
        // always call notifyDataSetChanged.
        findview();
    }

    private void findview() {
        ListView listView = (ListView) findViewById(R.id.listview);
        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        // Both the back button and the return icon close the screen.
        findViewById(R.id.btn_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Taps before any data arrives are ignored. parsejson shows the selected tab once
                // data is loaded.
                if (bean1 == null) {
                    return;
                }
                // Tab positions 0, 1 and 2 map directly onto the switchtab cases.
                switchtab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        adapter = new CarAdapter(list, this);
        listView.setAdapter(adapter);
    }

    // 0: trips out, 1: usage time, 2: mileage; each grouped by the current and two previous periods
    private void switchtab(int position) {
        // The list is cleared first, so an unknown position falls through to default and leaves an
        // empty list, which is then shown as no rows.
        list.clear();
        switch (position) {
            case 0:
                // Requires bean1 from parsejson; getDataForRtn() is dereferenced without a check.
                List<FormCarBean.Data.CurVehicleStatEntity> curVehicleStat = bean1.getDataForRtn().getCurVehicleStat();

                // A null current-period list leaves the list cleared and skips the other periods.
                if (curVehicleStat == null) {
                    break;
                }
                // The header value joins two dates from Utils with 至. The adapter treats a value
                // as a header only if it contains "-", so that depends on the date format Utils
                // returns.
                list.add(new BasicNameValuePair("", Utils.getLastMonth1() + "至" + Utils.getCurrentDay1()));

                int size = curVehicleStat.size();
                for (int i = 0; i < size; i++) {
                    // The count is turned into a string with + "". The adapter then appends 台, so
                    // a count of 12 shows as "12台".
                    list.add(new BasicNameValuePair(curVehicleStat.get(i).getSurdeptname(), curVehicleStat.get(i).getCaroutnum() + ""));
                }
                // An empty period gets one "nomore" row, so its header is never followed by
                // nothing.
                if (size == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }

                List<FormCarBean.Data.PrevVehicleStatEntity> prevVehicleStat = bean1.getDataForRtn().getPrevVehicleStat();
                // A null previous-period list is treated as size 0, so the section still gets its
                // header and a "nomore" row. This differs from the current period, where null ends
                // the tab early.
                int size1 = prevVehicleStat == null ? 0 : prevVehicleStat.size();
                // The second section covers the period before the current one.
                list.add(new BasicNameValuePair("", Utils.getLastLastMonth1() + "至" + Utils.getLastMonth()));
                for (int i = 0; i < size1; i++) {
                    list.add(new BasicNameValuePair(prevVehicleStat.get(i).getSurdeptname(), prevVehicleStat.get(i).getCaroutnum() + ""));
                }
                if (size1 == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }

                List<FormCarBean.Data.PrevprevVehicleStatEntity> prevprevVehicleStat = bean1.getDataForRtn().getPrevprevVehicleStat();
                int size2 = prevprevVehicleStat == null ? 0 : prevprevVehicleStat.size();
                // The third section covers the period before that, completing the three sections.
                list.add(new BasicNameValuePair("", Utils.getLastLastLastMonth() + "至" + Utils.getLastLastMonth()));
                for (int i = 0; i < size2; i++) {
                    list.add(new BasicNameValuePair(prevprevVehicleStat.get(i).getSurdeptname(), prevprevVehicleStat.get(i).getCaroutnum() + ""));
                }
                if (size2 == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }

                break;
            // Same three-section layout as case 0, with getCartimenum as each row's value.
            case 1:
                List<FormCarBean.Data.CurVehicleStatEntity> curVehicleStat1 = bean1.getDataForRtn().getCurVehicleStat();
                if (curVehicleStat1 == null) {
                    break;
                }
                list.add(new BasicNameValuePair("", Utils.getLastMonth1() + "至" + Utils.getCurrentDay1()));
                int size11 = curVehicleStat1.size();
                for (int i = 0; i < size11; i++) {
                    list.add(new BasicNameValuePair(curVehicleStat1.get(i).getSurdeptname(), curVehicleStat1.get(i).getCartimenum() + ""));
                }
                if (size11 == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }

                List<FormCarBean.Data.PrevVehicleStatEntity> prevVehicleStat1 = bean1.getDataForRtn().getPrevVehicleStat();
                int size12 = prevVehicleStat1 == null ? 0 : prevVehicleStat1.size();
                list.add(new BasicNameValuePair("", Utils.getLastLastMonth1() + "至" + Utils.getLastMonth()));
                for (int i = 0; i < size12; i++) {
                    list.add(new BasicNameValuePair(prevVehicleStat1.get(i).getSurdeptname(), prevVehicleStat1.get(i).getCartimenum() + ""));
                }
                if (size12 == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }

                List<FormCarBean.Data.PrevprevVehicleStatEntity> prevprevVehicleStat1 = bean1.getDataForRtn().getPrevprevVehicleStat();
                int size22 = prevprevVehicleStat1 == null ? 0 : prevprevVehicleStat1.size();
                list.add(new BasicNameValuePair("", Utils.getLastLastLastMonth() + "至" + Utils.getLastLastMonth()));
                for (int i = 0; i < size22; i++) {
                    list.add(new BasicNameValuePair(prevprevVehicleStat1.get(i).getSurdeptname(), prevprevVehicleStat1.get(i).getCartimenum() + ""));
                }
                if (size22 == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }
                break;
            // Same three-section layout again, with getCarmileagenum as each row's value.
            case 2:

                List<FormCarBean.Data.CurVehicleStatEntity> curVehicleStat2 = bean1.getDataForRtn().getCurVehicleStat();
                if (curVehicleStat2 == null) {
                    break;
                }
                list.add(new BasicNameValuePair("", Utils.getLastMonth1() + "至" + Utils.getCurrentDay1()));
                int size111 = curVehicleStat2.size();
                for (int i = 0; i < size111; i++) {
                    list.add(new BasicNameValuePair(curVehicleStat2.get(i).getSurdeptname(), curVehicleStat2.get(i).getCarmileagenum() + ""));
                }
                if (size111 == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }

                List<FormCarBean.Data.PrevVehicleStatEntity> prevVehicleStat11 = bean1.getDataForRtn().getPrevVehicleStat();
                int size121 = prevVehicleStat11 == null ? 0 : prevVehicleStat11.size();
                list.add(new BasicNameValuePair("", Utils.getLastLastMonth1() + "至" + Utils.getLastMonth()));
                for (int i = 0; i < size121; i++) {
                    list.add(new BasicNameValuePair(prevVehicleStat11.get(i).getSurdeptname(), prevVehicleStat11.get(i).getCarmileagenum() + ""));
                }
                if (size121 == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }

                List<FormCarBean.Data.PrevprevVehicleStatEntity> prevprevVehicleStat11 = bean1.getDataForRtn().getPrevprevVehicleStat();
                int size222 = prevprevVehicleStat11 == null ? 0 : prevprevVehicleStat11.size();
                list.add(new BasicNameValuePair("", Utils.getLastLastLastMonth() + "至" + Utils.getLastLastMonth()));
                for (int i = 0; i < size222; i++) {
                    list.add(new BasicNameValuePair(prevprevVehicleStat11.get(i).getSurdeptname(), prevprevVehicleStat11.get(i).getCarmileagenum() + ""));
                }
                if (size222 == 0) {
                    list.add(new BasicNameValuePair("nomore", ""));
                }
                break;
            default:
                break;
        }
        // Runs once after the whole rebuild, including after an early break, so a cleared list is
        // also redrawn as empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen requests fresh data and rebuilds
        // the selected tab.
        getdata1();
    }

    /**
     * Reassigned from getInstance on every request.
     */
    private AbHttpUtil mAbHttpUtil;

    private void getdata1() {
        // Both onSuccess and onFailure dismiss this dialog, so it closes whichever way the request
        // ends.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        // The ids sent below are read from the stored user record, so a user must have been saved
        // before this screen opens.
        UserBean bean = Utils.readOAuth(this);
        abRequestParams.put("companyId", bean.companyId);
        abRequestParams.put("userId", bean.userId);
        // The request times out after 10000 ms, which is 10 seconds.
        mAbHttpUtil.setTimeout(10000);
        // POSTs companyId and userId to the FuelDataList2 endpoint under URL_SERVER2. The reply
        // arrives only through the listener below.
        mAbHttpUtil.post(Constants.URL_SERVER2+"api/Behavior/FuelDataList2", abRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int i, String s) {
                dismissLoading();
                // The raw response body goes straight to parsejson, which sets bean1 and redraws.
                parsejson(s);
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // On failure bean1 and the list keep what they held before; only the dialog closes
                // and the error is logged.
                dismissLoading();
                Log.e("onSuccess22: ", s, throwable);
            }
        });

    }



    private void parsejson(String s) {
        // Each successful load rebuilds the list from the selected tab's data.
        list.clear();
        Gson gson = new Gson();
        // Gson maps the whole body onto FormCarBean; a body that is not valid JSON for that type
        // makes fromJson throw here.
        bean1 = gson.fromJson(s, new TypeToken<FormCarBean>() {
        }.getType());
        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        // getSelectedTabPosition returns -1 when no tab is selected, and max with 0 turns that
        // into the first tab. For example, -1 becomes 0, while 2 stays 2.
        switchtab(Math.max(tab.getSelectedTabPosition(), 0));
    }


    /**
     * Fills the list with fixed sample rows and redraws. Each value gets i appended, so for i = 1
     * "20台" becomes "20台1", and the adapter then shows "20台1台". The header values contain "-", so
     * they render as header rows.
     */
    private void getdata(int i) {
        list.clear();
        list.add(new BasicNameValuePair("", "2017/3/20-2017/4/20" + i));
        list.add(new BasicNameValuePair("大区1", "20台" + i));
        list.add(new BasicNameValuePair("大区2", "21台" + i));
        list.add(new BasicNameValuePair("大区3", "21台" + i));
        list.add(new BasicNameValuePair("大区4", "21台" + i));
        list.add(new BasicNameValuePair("大区5", "21台" + i));

        list.add(new BasicNameValuePair("", "2017/4/20-2017/5/20" + i));
        list.add(new BasicNameValuePair("大区1", "20台" + i));
        list.add(new BasicNameValuePair("大区2", "21台" + i));
        list.add(new BasicNameValuePair("大区3", "21台" + i));
        list.add(new BasicNameValuePair("大区4", "21台" + i));
        list.add(new BasicNameValuePair("大区5", "21台" + i));

        list.add(new BasicNameValuePair("", "2017/6/20-2017/7/20" + i));
        list.add(new BasicNameValuePair("大区1", "20台" + i));
        list.add(new BasicNameValuePair("大区2", "21台" + i));
        list.add(new BasicNameValuePair("大区3", "21台" + i));
        list.add(new BasicNameValuePair("大区4", "21台" + i));
        list.add(new BasicNameValuePair("大区5", "21台" + i));

        // The list was refilled in place, so the adapter only needs this notify to redraw.
        adapter.notifyDataSetChanged();

    }
}
