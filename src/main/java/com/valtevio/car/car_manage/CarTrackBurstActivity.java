/*
 * Shows the paged list of trip segments for one vehicle between a start and end time, and opens
 * the track screen for a tapped segment. onCreate binds the views, reads the vehicle list and time
 * range from the launching intent, attaches the adapter and then wires the list listeners.
 * onResume and pull-to-refresh reset to page 1, while load-more advances the page. loadData
 * requests one page from the segmentation endpoint and appends the parsed rows to mList, which the
 * adapter shows directly, so each change is followed by notifyDataSetChanged. The more flag comes
 * from comparing the loaded count with the server's total and decides whether load-more asks for
 * another page.
 */
package com.valtevio.car.car_manage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点击轨迹查询中的分段里程后的展示
 */
public class CarTrackBurstActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter; a page-1 response clears it and each later page is
     * appended, so it holds every page loaded so far in order.
     */
    private ArrayList<TrackInfo> mList = new ArrayList<>();
    private TrackTrustAdapter mAdapter;
    private static final String TAG = "CarTrackBurstActivity";
    private Button btnBack;
    private CustomListView lvTrack;
    private AbHttpUtil mAbHttpUtil;
    private ProgressDialog mProgressDialog;
    /**
     * 1-based page sent with the next request; load-more increments it before requesting, and a
     * failed load-more rolls it back.
     */
    private int mPageIndex = 1; // 页索引
    private int mPageSize = 10; // 页大小
    /**
     * REFRESH and LOADMORE only tell the failure handler whether to empty the list or undo the
     * page increment.
     */
    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * Vehicles passed in by the caller; loadData uses only the first entry's id, so it needs at
     * least one car, and the whole list is forwarded when a segment is opened.
     */
    private ArrayList<CarBean> mCarList = new ArrayList<>();
    private String sTime;
    private String eTime;
    /**
     * Becomes false once the loaded row count equals the server's total, after which load-more
     * sends no request.
     */
    private boolean more = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_track_burst);
        // findView must run before initList and listenList because both use lvTrack.
        findView();
        initList();
        listenList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
        // Each resume, including a return from the track screen, reloads from the first page.
        mPageIndex = 1;
        loadData(REFRESH);
    }

    /**
     * 为列表设置监听器
     */
    private void listenList() {
        lvTrack.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                loadData(REFRESH);
                // The refresh header is closed here, right after loadData is called, not in the
                // response callbacks; load-more is re-enabled because reaching the last page
                // switches it off.
                lvTrack.onRefreshComplete();
                lvTrack.setCanLoadMore(true);
            }
        });
        lvTrack.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page index advances before the check; when more is false no request is sent
                // and load-more is turned off.
                mPageIndex++;
                if (more) {
                    loadData(LOADMORE);
                    lvTrack.setCanLoadMore(true);
                } else {
                    lvTrack.setCanLoadMore(false);
                }
                lvTrack.onLoadMoreComplete();
            }
        });
        lvTrack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so with a header row n of mList sits at
                // position n+1; for example, tapping position 3 opens mList index 2.
                if (lvTrack.getHeaderViewsCount() > 0) {
                    // Each branch sends the full vehicle list plus the tapped segment's start
                    // time, end time and mileage, with isList set to true.
                    Intent intent = new Intent(CarTrackBurstActivity.this, CarTrackActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", mCarList);
                    intent.putExtras(bundle);
                    intent.putExtra("sTime", mList.get(position - 1).getStartTime());
                    intent.putExtra("eTime", mList.get(position - 1).getEndTime());
                    intent.putExtra("mileage", mList.get(position - 1).getMileage());
                    intent.putExtra("isList", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CarTrackBurstActivity.this, CarTrackActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", mCarList);
                    intent.putExtras(bundle);
                    intent.putExtra("sTime", mList.get(position).getStartTime());
                    intent.putExtra("eTime", mList.get(position).getEndTime());
                    intent.putExtra("mileage", mList.get(position).getMileage());
                    intent.putExtra("isList", true);
                    startActivity(intent);
                }
            }
        });
    }

    private void initList() {
        // Expects a "burstInfo" extra holding an ArrayList of CarBean plus sTime and eTime
        // strings; the adapter is created only in this branch, and onResume relies on it.
        Intent intent = getIntent();
        if (getIntent() != null) {
            mCarList = (ArrayList<CarBean>) intent.getExtras().getSerializable("burstInfo");
            sTime = intent.getStringExtra("sTime");
            eTime = intent.getStringExtra("eTime");
            mAdapter = new TrackTrustAdapter(this, mList);
            lvTrack.setAdapter(mAdapter);
        } else {
            Log.d(TAG, "传递数据为null");
        }
    }

    private void findView() {
        lvTrack = (CustomListView) findViewById(R.id.lv_track);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone; for
     * example, 0 gives 1970-01-01 00:00:00 when that zone is UTC.
     */
    public static String getStrTime(Long cc_time) {
        String re_StrTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        re_StrTime = sdf.format(new Date(cc_time));
        return re_StrTime;
    }

    /**
     * 获取更多的数据
     */
    private void loadData(final int type) {
        Utils.readOAuth(this);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The request times out after 10000 ms, i.e. 10 seconds.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // Query: the first car's vehicle id, the time range from the intent, and the current page
        // with 10 rows per page.
        params.put("vehicleId", mCarList.get(0).getVehicleId());
        params.put("startTime", sTime);
        params.put("endTime", eTime);
        params.put("pageNum", mPageIndex);
        params.put("pageSize", mPageSize);
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/gps/segmentation/list", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                // A failed refresh empties the list so old rows are not shown; a failed load-more
                // steps the page back so the next attempt asks for the same page.
                if (type == REFRESH) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPageIndex--;
                }
                AbToastUtil.showToast(getApplicationContext(), "服务器连接异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("分段轨迹:" + content);
                dismissLoading();
                // Tests the page index rather than type, so any successful response while on page
                // 1 replaces the list.
                if (mPageIndex==1) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        int jsonCount = jsonArray.length();
                        for (int i = 0; i < jsonCount; i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            java.lang.reflect.Type typeToken = new TypeToken<TrackInfo>() {
                            }.getType();
                            // Each row is turned back into a JSON string and parsed by Gson into a
                            // TrackInfo.
                            TrackInfo info = gson.fromJson(jsonObject1.toString(), typeToken);
                            mList.add(info);
                        }
                        // Example with total 23 and page size 10: after pages 1 and 2 the list
                        // holds 20, so more stays true; page 3 brings it to 23, so more becomes
                        // false and load-more is switched off.
                        int total = jsonObject.getInt("total");//得到服务器的数据的总条数
                        if (mList.size() == total) {//说明没有下一页的数据了
                            LogDog.i("没有下一页的数据");
                            more = false;
                            lvTrack.setCanLoadMore(false);
                            lvTrack.setMoreState(false);
                        } else {
                            more = true;
                        }
                        // A successful response that leaves the list empty shows a message asking
                        // the user to go back.
                        if (mList != null && mList.size() != 0) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(CarTrackBurstActivity.this, "该车辆的分段行程单信息暂无数据，请返回");
                        }
                    } else {
                        // For any code other than 200 the server's msg is shown and no rows are
                        // added.
                        AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing code, rows or total, is only logged;
                    // rows added before the failure stay in mList.
                    LogDog.e("分段轨迹:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled; its only button dismisses it and closes the
     * activity.
     */
    private void backDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setCancelable(false).setMessage("没有车辆轨迹信息,请返回").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog(Context context, String message, boolean isCancelable) {
        // Reuses an existing dialog, updating only its message and cancel behaviour;
        // cancelProgressDialog nulls the field, so the next call builds a new dialog with the
        // given context.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCancelable);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * 取消ProgressDialog
     */
    public void cancelProgressDialog() {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
