/*
 * Shows two lists of vehicle reminders and keeps them in step with the server. The first is a
 * paged CustomListView of RemindBean records from loadAlarmrecordsForApp. The second is a
 * RecyclerView of RemindBean1 messages from reminderFunction, which is fetched again after each
 * successful page request. onResume, pull-to-refresh and load-more all go through getData, which
 * moves mPageIndex and decides whether mList is replaced or extended. Tapping a message opens
 * CarRemind and posts markMessageRead, while tapping a list row opens RemindDetailsActivity. Every
 * request shows and hides the one shared loading dialog held in `dialog`.
 */
package com.valtevio.car.car_manage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wang.avi.AVLoadingIndicatorView;
import com.valtevio.car.R;
import com.valtevio.car.car.CarRemind;
import com.valtevio.car.car.CarRemindAdapter;
import com.valtevio.car.car.RemindBean1;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindFragment extends Fragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private Context mContext;
    CustomListView mLvRemind;

    private RemindAdapter mAdapter;
    /**
     * Data behind mAdapter: a REFRESH parse clears it first, while a LOAD_MORE parse appends to
     * it.
     */
    private List<RemindBean> mList = new ArrayList<>();
    /**
     * One-based page number sent as "page". For example, two load-mores from page 1 give page 3;
     * if a third load-more fails, the index goes to 4 and then back to 3.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private ProgressDialog mProgressDialog;

    /**
     * Request modes passed from getData into its callbacks and parseJson.
     */
    private final int REFRESH = 0;
    private final int LOAD_MORE = 1;
    private RecyclerView recyclerView;
    private CarRemindAdapter adapter;
    /**
     * The same instance is handed to CarRemindAdapter, so getData2 clears and refills it in place.
     */
    private List<RemindBean1> list = new ArrayList<>();
    /**
     * The single loading dialog; it is non-null only between showLoading and dismissLoading.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_remind, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_remind);
        mLvRemind = (CustomListView) view.findViewById(R.id.lv_remind);
        // Row clicks are forwarded to onMyItemClick, which corrects the position for a header row.
        mLvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {onMyItemClick(parent,view,position,id);}});
        // Set before the layout manager, the adapters and the divider use it.
        mContext=getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new CarRemindAdapter(R.layout.carreminditem, list);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CarRemind.class);
                // The recycler has no header, so position indexes `list` directly.
                String remindmessages = list.get(position).getRemindmessages();
                Log.e("onItemClick: ",remindmessages );
                intent.putExtra("content",remindmessages);
                startActivity(intent);
                // The read mark uses the tapped item's ids and type; it is sent after the detail
                // screen is started.
                markMessageRead(list.get(position));
            }
        });
        // Must run after mLvRemind is found, because it attaches mAdapter and the listeners.
        initListView();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 and replaces the list contents.
        getData(REFRESH);
    }

    /**
     * Posts one page request; `what` decides whether the page index is reset first and whether
     * parseJson clears mList.
     */
    private void getData(final int what) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        UserBean oAuth_Bean = Utils.readOAuth(mContext);
        String url;
        if (what == REFRESH) {
            mPageIndex = 1;
        }
        url=Constants.URL_SERVER2+"/AndroidFaceController/loadAlarmrecordsForApp";
        params.put("account", oAuth_Bean.account);
        params.put("user_account", oAuth_Bean.account);
        params.put("page", mPageIndex);
        params.put("rows", mPageSize);
        params.put("companyid", oAuth_Bean.companyId);
        // Callbacks run asynchronously; `what` is captured so each response is handled in the mode
        // it was requested with.
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showProgressDialog(mContext, "正在加载", false);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                cancelProgressDialog();
                // The message-list request is started on every successful page fetch, before the
                // page itself is parsed, so the recycler refreshes only after a page request
                // succeeds.
                getData2();
                parseJson(what, content);
                // mAdapter exists because initListView ran in onCreateView.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                cancelProgressDialog();
                // Undoes the increment from onLoadMore so the same page is asked for next time; a
                // failed refresh leaves the index at 1.
                if (what == LOAD_MORE) mPageIndex--;
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Expects an object with three parallel arrays, remindmessages, id and type; entry i of each
     * forms one RemindBean1.
     */
    private void getData2(){
        showProgressDialog(mContext, "正在加载", false);
        UserBean oAuth_Bean = Utils.readOAuth(mContext);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("account", oAuth_Bean.account);
        params.put("companyid", oAuth_Bean.companyId);
        params.put("user_account", oAuth_Bean.account);
        mAbHttpUtil.post(Constants.URL_SERVER2+"/SpeedrptController/reminderFunction", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                cancelProgressDialog();
                // Cleared before parsing, so a JSON error midway keeps only the entries built so
                // far; if id is shorter than remindmessages, getInt throws at that index.
                list.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray objects = jsonObject.getJSONArray("remindmessages");
                    JSONArray id = jsonObject.getJSONArray("id");
                    JSONArray type = jsonObject.getJSONArray("type");
                    for (int i=0;i<objects.length();i++){
                        // Because the list was just cleared, list.get(i) is always the bean added
                        // on this pass.
                        list.add(new RemindBean1());
                        list.get(i).setRemindmessages(objects.getString(i));
                        list.get(i).setIds(id.getInt(i));
                        list.get(i).setType(type.getString(i));
                    }
                } catch (JSONException e) {e.printStackTrace();}
                adapter.notifyDataSetChanged();

            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                cancelProgressDialog();
                AbToastUtil.showToast(mContext, "无法连接服务器");
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Expects a JSON array of objects, each mapped to one RemindBean. Any exception, such as a
     * missing key or a non-array body, ends parsing silently and leaves the beans already added.
     */
    private void parseJson(int what, String json) {
        try {
            if (what == REFRESH) mList.clear();
            JSONArray array = new JSONArray(json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                RemindBean bean = new RemindBean();
                bean.setAreaName(jsonObject.getString("surdeptname"));
                bean.setDepartment(jsonObject.getString("deptName"));
                bean.setPoint(jsonObject.getString("subDeptName"));
                bean.setId(jsonObject.getInt("id"));
                bean.setCarNum(jsonObject.getString("vehiclecard"));
                bean.setRemindContent(jsonObject.getString("content"));
                // The read flag is taken from the integer field "isNull".
                bean.setIsRead(jsonObject.getInt("isNull"));
                bean.setTitle(jsonObject.getString("title"));
                bean.setDriver(jsonObject.getString("staffName"));

                // "comtime" is an object whose "time" holds epoch milliseconds; Utils.formatDate3
                // turns it into the display string.
                JSONObject comtimeJsonObj = jsonObject.getJSONObject("comtime");
                long dateLong = comtimeJsonObj.getLong("time");
                String dateFormatStr = Utils.formatDate3(new Date(dateLong));
                bean.setRemindTime(dateFormatStr);

                mList.add(bean);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds mList through mAdapter and registers this fragment for both pull-to-refresh and
     * load-more.
     */
    private void initListView() {
        mAdapter = new RemindAdapter(mContext, mList);
        mLvRemind.setAdapter(mAdapter);
        mLvRemind.setOnRefreshListener(this);// 为了滚动刷新
        mLvRemind.setOnLoadListener(this);// 为了加载更多
    }

    /**
     * Passes the clicked RemindBean to RemindDetailsActivity as a Serializable under "info".
     */
    public void onMyItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, RemindDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Positions include the list header, if there is one
        if (mLvRemind.getHeaderViewsCount() > 0) {
            // With a header, tapping the first data row gives position 1, which maps to item 0.
            bundle.putSerializable("info", (RemindBean) mAdapter.getItem(position - 1));
        } else {
            bundle.putSerializable("info", (RemindBean) mAdapter.getItem(position));
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        getData(REFRESH);
        // The refresh indicator ends as soon as the request is sent; the rows change later, when
        // the response arrives.
        mLvRemind.onRefreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent. The index is stepped back if the request fails.
        mPageIndex++;
        getData(LOAD_MORE);
        // As with refresh, load-more completion is signalled before the response comes back.
        mLvRemind.onLoadMoreComplete();
    }

    public void backClick(View view) {
    }

    /**
     * context, msg and isCancelable are not used; the shared dialog is always non-cancelable.
     */
    public void showProgressDialog(Context context, String msg, boolean isCancelable) {
        showLoading();
    }

    public void cancelProgressDialog() {
        dismissLoading();
    }

    /**
     * Tells the server which message was opened, by its id and type. Its callbacks hide the shared
     * dialog even though this request did not show it.
     */
    private void markMessageRead(RemindBean1 remindBean1){
        UserBean oAuth_Bean = Utils.readOAuth(mContext);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("account", oAuth_Bean.account);
        params.put("id", remindBean1.getIds());
        params.put("type", remindBean1.getType());
        params.put("user_account", oAuth_Bean.account);
        params.put("companyid", oAuth_Bean.companyId);
        mAbHttpUtil.post(Constants.URL_SERVER2+"/SpeedrptController/markMessageRead", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                cancelProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                cancelProgressDialog();
                AbToastUtil.showToast(mContext, "无法连接服务器");
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Builds and shows a dialog only when none exists, so overlapping requests share one dialog
     * and the first dismiss closes it for all of them.
     */
    public  void showLoading(){
        if (dialog == null){
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);
            View image = LayoutInflater.from(mContext).inflate(R.layout.loadingview, null);
            final AVLoadingIndicatorView pacmanIndicator = (AVLoadingIndicatorView) image.findViewById(R.id.avi);
            dialog.setContentView(image);
            // The indicator is started only once the dialog window is on screen.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    pacmanIndicator.show();
                }
            });
            // Back presses cannot close the dialog; only dismissLoading does.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void dismissLoading(){
        if (dialog != null){
            dialog.dismiss();
            // Cleared so that the next showLoading builds a fresh dialog.
            dialog = null;
        }
    }


}
