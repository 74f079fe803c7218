/*
 * Shows approval records in two tabs fetched from the server: pending in tab 0 and approved in tab
 * 1. Selecting a tab, or starting the activity, calls getApprovalBean with the tab index. Its
 * response handler drops the result if type1 no longer matches; otherwise parsejson refills the
 * shared list that CarShenPiAdapter displays. type1 holds the selected tab and is read by the
 * request callbacks, by onStart and by the item click handler. Tapping a row opens
 * CarShenPiDetailActivity with that row's oilcode and the tab index.
 */
package com.valtevio.car.car;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CarShenPiActivity extends BaseActivity {
    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.Instrument_name)
    TextView InstrumentName;
    @Bind(R.id.select)
    TextView select;
    @Bind(R.id.relative)
    RelativeLayout relative;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.layout01)
    RelativeLayout layout01;
    @Bind(R.id.listview)
    RecyclerView recyclerView;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Shared with the adapter by reference: parsejson clears and refills this same list object and
     * then notifies the adapter, so it must not be replaced with a new list.
     */
    private List<ApprovedBean.ApprovedEntity> list = new ArrayList<>();
    private CarShenPiAdapter adapter;
    /**
     * Last parsed response, kept for the item click handler.
     */
    private ApprovedBean bean11;
    /**
     * Selected tab index, 0 for pending and 1 for approved; it starts at 0, so the first onStart
     * loads the pending tab.
     */
    private int type1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addoilshenpi);
        ButterKnife.bind(this);
        // The TabLayout's first child is the strip holding the tab views; a middle divider on it
        // draws a vertical line between the tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:

                        getApprovalBean(0);
                        type1 = 0;
                        break;
                    case 1:
                        getApprovalBean(1);
                        type1 = 1;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built with type 0; the tab index reaches only the detail screen, through
        // type1.
        adapter = new CarShenPiAdapter(R.layout.carshenpiitem, list, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CarShenPiActivity.this, CarShenPiDetailActivity.class);
                // position indexes bean11's approved list, which parsejson copied into list in the
                // same order, so the row and the oilcode match.
                intent.putExtra("oilcode", bean11.getApproved().get(position).getOilcode());
                intent.putExtra("type1", type1);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refetches the selected tab each time the activity becomes visible, so returning from the
        // detail screen reloads the list.
        switch (type1) {
            case 0:
                getApprovalBean(0);


                break;
            case 1:
                getApprovalBean(1);


                break;
        }
    }

    /**
     * Clears first, so a null bean, null approved list or malformed JSON leaves an empty list.
     */
    private void parsejson(String result) {
        Gson gson = new Gson();
        list.clear();
        try {
            bean11 = gson.fromJson(result, new TypeToken<ApprovedBean>() {
            }.getType());
        } catch (JsonParseException e) {
            bean11 = null;
        }
        if (bean11 != null) {
            if (bean11.getApproved() != null) {
                list.addAll(bean11.getApproved());
            }
        }

        // Notifies even when nothing was added, so an empty result clears the rows on screen.
        adapter.notifyDataSetChanged();
    }

    private void getApprovalBean(int i) {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // account and user_account are both filled from the account field returned by
        // Utils.readOAuth.
        params.put("account", Utils.readOAuth(this).account);
        UserBean userBean = Utils.readOAuth(this);
        params.put("user_account", userBean.account);
        params.put("companyid", userBean.companyId);
        // 0 calls getPendingApproval and any other value calls Approved, so the tab index picks
        // the endpoint.
        if (i == 0) {
            mAbHttpUtil.get(Constants.URL_SERVER2 + "/AndriodCashrefuelingController/getPendingApproval", params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    Toast.makeText(CarShenPiActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // Drops a pending-list response that arrives after the user switched to the
                    // approved tab, so it cannot overwrite that tab's rows.
                    if (type1 != 0) {
                        return;
                    }
                    // An empty body is reported as a server error and leaves the current rows in
                    // place.
                    if (content.isEmpty()) {
                        Toast.makeText(CarShenPiActivity.this, "后台服务器出错", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    parsejson(content);

                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            mAbHttpUtil.get(Constants.URL_SERVER2 + "/AndriodCashrefuelingController/Approved", params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    Toast.makeText(CarShenPiActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(int statusCode, String content) {

                    // Mirror of the pending check: an approved-list response is ignored once type1
                    // is 0.
                    if (type1 == 0) {
                        return;
                    }
                    if (content.isEmpty()) {
                        Toast.makeText(CarShenPiActivity.this, "后台服务器出错", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    parsejson(content);
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

    @OnClick({R.id.btn_back, R.id.iv_return})
    public void onViewClicked(View view) {
        // The back button and the return icon both just close the activity.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }
}
