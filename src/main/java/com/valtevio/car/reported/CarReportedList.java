/*
 * Shows a list of vehicle report types and opens the matching entry screen when a row is tapped.
 * The boolean "weibao" intent extra selects a two-row menu or a seven-row menu, both kept in
 * mainInfoBeans and handed to CarReportedListAdapter. The adapter's dispatch callback passes back
 * a row position, and the handler picks the target activity by that row's title. Every target is
 * started for result with one shared request code. When a target returns RESULT_OK, this screen
 * returns RESULT_OK to its own caller and closes.
 */
package com.valtevio.car.reported;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtevio.car.BaseActivity;
import com.valtevio.car.NewAddOilInfo;
import com.valtevio.car.R;
import com.valtevio.car.adapter.CarReportedListAdapter;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.VehicleBean;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

public class CarReportedList extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;

    private List<VehicleBean> list = new ArrayList<VehicleBean>();

    /**
     * Menu rows; the same list object is passed to the adapter, so a position reported by the
     * adapter's callback indexes straight into it.
     */
    private List<MainInfoBean> mainInfoBeans;

    /**
     * Stays null when the extra is absent; it is forwarded only to the repair and maintenance
     * screens.
     */
    private ApplyMaintenance applyMaintenance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_reported_list);
        // Must run before initData, which calls listView.setAdapter and would hit a null listView
        // otherwise.
        findview();
        initData();
    }

    private void initData() {
        // Stays false when there is no intent or no extra, which gives the full seven-row menu.
        boolean weibao = false;

        Intent intent = getIntent();
        if (intent != null) {
            weibao = intent.getBooleanExtra("weibao", false);
            applyMaintenance = (ApplyMaintenance) intent.getSerializableExtra("ApplyMaintenance");
        }
        // The short menu holds only the two titles whose screens receive ApplyMaintenance.
        if (weibao) {
            mainInfoBeans = new ArrayList<>();

            MainInfoBean mainInfoBean5 = new MainInfoBean();
            mainInfoBean5.setTitles("维修");
            mainInfoBean5.setIcon(R.mipmap.icon_service);
            mainInfoBeans.add(mainInfoBean5);

            MainInfoBean mainInfoBean6 = new MainInfoBean();
            mainInfoBean6.setTitles("保养");
            mainInfoBean6.setIcon(R.mipmap.icon_upkeep);
            mainInfoBeans.add(mainInfoBean6);

        } else {
            // Adding order fixes the row order, positions 0 to 6.
            mainInfoBeans = new ArrayList<>();

            // 创建 MainInfoBean 对象并添加到 mainInfoBeans 列表中

            MainInfoBean mainInfoBean4 = new MainInfoBean();
            mainInfoBean4.setTitles("加油");
            mainInfoBean4.setIcon(R.mipmap.icon_addoil);
            mainInfoBeans.add(mainInfoBean4);

            MainInfoBean mainInfoBean5 = new MainInfoBean();
            mainInfoBean5.setTitles("维修");
            mainInfoBean5.setIcon(R.mipmap.icon_service);
            mainInfoBeans.add(mainInfoBean5);

            MainInfoBean mainInfoBean6 = new MainInfoBean();
            mainInfoBean6.setTitles("保养");
            mainInfoBean6.setIcon(R.mipmap.icon_upkeep);
            mainInfoBeans.add(mainInfoBean6);

            MainInfoBean mainInfoBean7 = new MainInfoBean();
            mainInfoBean7.setTitles("年检");
            mainInfoBean7.setIcon(R.mipmap.icon_annual);
            mainInfoBeans.add(mainInfoBean7);

            MainInfoBean mainInfoBean1 = new MainInfoBean();
            mainInfoBean1.setTitles("保险");
            mainInfoBean1.setIcon(R.mipmap.icon_insurance);
            mainInfoBeans.add(mainInfoBean1);

            MainInfoBean mainInfoBean3 = new MainInfoBean();
            mainInfoBean3.setTitles("违章");
            mainInfoBean3.setIcon(R.mipmap.icon_violation);
            mainInfoBeans.add(mainInfoBean3);

            MainInfoBean mainInfoBean2 = new MainInfoBean();
            mainInfoBean2.setTitles("事故");
            mainInfoBean2.setIcon(R.mipmap.icon_incident);
            mainInfoBeans.add(mainInfoBean2);

        }

        CarReportedListAdapter adapter = new CarReportedListAdapter(mainInfoBeans, this);
        listView.setAdapter(adapter);
        adapter.setCancel(new CarReportedListAdapter.dispatchCallBack() {
            @Override
            public void dispatch(int position) {
                // The match is on title text, not position, so both menus share one mapping: "维修"
                // is position 0 in the short menu and position 1 in the full one, yet both open
                // AddRepairActivity.
                String tvtitle = mainInfoBeans.get(position).getTitles();
                if (tvtitle.equals("加油")) {
                    Intent intent1 = new Intent(CarReportedList.this, NewAddOilInfo.class);
                    // All branches reuse REQUESTCODE, so onActivityResult treats a result from any
                    // report screen the same way.
                    startActivityForResult(intent1, REQUESTCODE);

                } else if (tvtitle.equals("维修")) {
                    Intent intent1 = new Intent(CarReportedList.this, AddRepairActivity.class);
                    // The extra is attached only when present, so the target sees no
                    // ApplyMaintenance extra rather than a null one.
                    if (applyMaintenance != null) {
                        intent1.putExtra("ApplyMaintenance", applyMaintenance);
                    }
                    startActivityForResult(intent1, REQUESTCODE);

                } else if (tvtitle.equals("事故")) {
                    Intent intent1 = new Intent(CarReportedList.this, AddAccidentActivity.class);
                    startActivityForResult(intent1, REQUESTCODE);

                } else if (tvtitle.equals("违章")) {
                    Intent intent1 = new Intent(CarReportedList.this, AddViolationActivity.class);
                    startActivityForResult(intent1, REQUESTCODE);

                } else if (tvtitle.equals("年检")) {
                    Intent intent1 = new Intent(CarReportedList.this, AddAnnualActivity.class);
                    startActivityForResult(intent1, REQUESTCODE);

                } else if (tvtitle.equals("保养")) {
                    Intent intent1 = new Intent(CarReportedList.this, AddMaintainActivity.class);
                    if (applyMaintenance != null) {
                        intent1.putExtra("ApplyMaintenance", applyMaintenance);
                    }
                    startActivityForResult(intent1, REQUESTCODE);

                } else if (tvtitle.equals("保险")) {
                    Intent intent1 = new Intent(CarReportedList.this, AddBaoXianActivity.class);
                    startActivityForResult(intent1, REQUESTCODE);

                } else {
                    // Fallback for a title with no branch; every title added in initData has a
                    // branch.
                    ToastUtil.showShortToast(CarReportedList.this, mainInfoBeans.get(position).getTitles() + "功能上报暂未开发完成");
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    private final int REQUESTCODE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // A result from any other request, or any result code other than RESULT_OK such as a
        // cancel, leaves this menu open.
        if (requestCode == REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                // Sets RESULT_OK before finishing so the screen that opened this menu also learns
                // that a report was saved.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both controls close the screen without calling setResult, so the caller receives
            // RESULT_CANCELED.
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
                break;
        }
    }
}
