package com.valtevio.car.car_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.NewWebViewActivity;
import com.valtevio.car.R;
import com.valtevio.car.bean.MessageBean;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows notices of type 1, ten per page, in a pull-to-refresh list. The host gets read events and
 * the unread total through the two callbacks, which may be left unset.
 */
public class TwoFragment extends Fragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    private final int REFRESH = 0;
    private final int LOAD_MORE = 1;
    CustomListView mLvRemind;
    private Context mContext;
    /**
     * One-based page number. When it is 1, getData2 clears the list before requesting.
     */
    private int mPageIndex = 1;
    RemindAdapter mAdapter;
    /**
     * Set from the last page response. onLoadMore sends a request only while this is true.
     */
    private boolean more = true;
    private List<MessageBean.RowsBean> list = new ArrayList<>();
    private RelativeLayout rl_blank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_unfinish, container, false);
        // 初始化控件
        mLvRemind = (CustomListView) view.findViewById(R.id.lv_remind);
        rl_blank = (RelativeLayout) view.findViewById(R.id.rl_blank);
        // initListView sets a new item listener that replaces this empty one.
        mLvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        mContext = getContext();
        initListView();
        initData();
        return view;
    }

    private void initData() {
        LogDog.e("initData");
        getData2(REFRESH);
        getMessage();
    }

    private void initListView() {
        mAdapter = new RemindAdapter(mContext, list, 2);
        mLvRemind.setAdapter(mAdapter);
        mLvRemind.setOnRefreshListener(this);// 刷新监听
        mLvRemind.setOnLoadListener(this);// 记载更多监听
        mLvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 已读消息
                MessageBean.RowsBean entity = list.get(position - 1);
                LogDog.i(entity.getNoticeId());
                // Only an unread entry fires the callback and the server call. It is marked read
                // locally at once, so tapping it again sends nothing. The detail page opens either
                // way.
                if (!entity.isRead()) {
                    if (readMessageCallBack != null) {
                        readMessageCallBack.readMessage();
                    }
                    readMessage(entity.getNoticeId());
                    entity.setRead(true);
                    mAdapter.notifyDataSetChanged();
                }
                getreadMessage(entity.getNoticeId());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes getData2 clear the list, so the refresh does not append
        // duplicates.
        mPageIndex = 1;
        getData2(REFRESH);
        // This runs right after the request is sent, before any rows arrive.
        mLvRemind.onRefreshComplete();
        mLvRemind.setCanLoadMore(true);
        getMessage();
    }

    private void readMessage(int id) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        // The server reply is only logged. The caller has already marked the entry read, whatever
        // the outcome.
        String url = Constants.URL_SERVER2 + "system/notice/cancelUnread";
        AbRequestParams params = new AbRequestParams();
        params.put("ids", id);
        params.put("platform", 1);
        params.put("channels", 2);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(content);
                    LogDog.i("改变消息的状态:" + content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.i("改变消息的状态:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
                LogDog.i(statusCode);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getreadMessage(int id) {
        Intent intent = new Intent(mContext, NewWebViewActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);

    }

    /**
     * The callback fires only when "data" is present and not null. A failed or malformed reply
     * leaves the last reported count in place.
     */
    private void getMessage() { // 获取未读消息条数
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getContext());
        UserBean userBean = Utils.readOAuth(getContext());
        String url = Constants.URL_SERVER2 + "system/notice/countUnread";
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("userId", userBean.userId);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Adds the counts under keys "6", "1", "5" and "0", and treats a missing
                        // key as 0. For example, {"6":2,"0":3} gives 5.
                        int s1 = data.has("6") ? data.getInt("6") : 0;
                        int i0 = data.has("1") ? data.getInt("1") : 0;
                        int s2 = data.has("5") ? data.getInt("5") : 0;
                        int s = data.has("0") ? data.getInt("0") : 0;
                        int small = s1 + i0 + s2 + s;
                        if (upDataMessageCallBack != null) {
                            upDataMessageCallBack.upDataMessage(small);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
            }
        });
    }

    private void getData2(final int loadType) {
        // The list is cleared now, and the adapter is told at once.
        if (mPageIndex == 1) {
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        UserBean userBean = Utils.readOAuth(mContext);
        String url = Constants.URL_SERVER2 + "system/notice/selectNoticeByType";
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userBean.userId);
        params.put("companyId", userBean.companyId);
        params.put("noticeType", 1);
        params.put("pageNum", mPageIndex);
        params.put("pageSize", 10);
        LogDog.i("第" + mPageIndex + "页");
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // If "rows" is missing or null, nothing changes: not the list view, the blank
                    // view or the more flag.
                    if (jsonObject.has("rows") && !jsonObject.isNull("rows")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        for (int m = 0; m < jsonArray.length(); m++) {
                            MessageBean.RowsBean lut = gson.fromJson(jsonArray.getJSONObject(m).toString(), new TypeToken<MessageBean.RowsBean>() {
                            }.getType());
                            // Every row is tagged "1" to match the noticeType sent in the request.
                            lut.setNoticeType("1");
                            list.add(lut);
                        }
                        if (rl_blank != null) {
                            // The blank view appears only when the first page comes back empty.
                            if (mPageIndex == 1 && list.size() == 0) {
                                rl_blank.setVisibility(View.VISIBLE);
                            } else {
                                rl_blank.setVisibility(View.GONE);
                            }
                        }
                        // The list holds every page loaded so far, so fewer than mPageIndex * 10
                        // rows means the last page was short. For example, page 2 with 15 rows in
                        // total gives 15 < 20, so loading stops. If the last page is exactly full,
                        // more stays true, and the next, empty page stops loading.
                        if (list.size() < mPageIndex * 10 && mLvRemind != null) {
                            LogDog.i("没有下一页数据");
                            more = false;
                            mLvRemind.setCanLoadMore(false);
                            mLvRemind.setMoreState(false);
                        } else {
                            more = true;
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
                LogDog.i(statusCode);
                if (loadType == LOAD_MORE) mPageIndex--;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onLoadMore() {
        // The index advances even when no request is sent; a failed request steps it back. Only
        // onRefresh and readAll reset it.
        mPageIndex++;
        if (more) {
            getData2(LOAD_MORE);
            mLvRemind.setCanLoadMore(true);
        } else {
            mLvRemind.setCanLoadMore(false);
        }
        mLvRemind.onLoadMoreComplete();
    }

    private void showDialog(String title, String content) {
        final CloseDialog dialog = new CloseDialog(mContext);
        dialog.setContentView(R.layout.content_read_dialog);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.close);
        tvContent.setText(content);
        tvTitle.setText(title);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private readMessageCallBack readMessageCallBack;
    private upDataMessageCallBack upDataMessageCallBack;

    /**
     * Called once per unread entry tapped, before its cancelUnread request is sent.
     */
    public interface readMessageCallBack {
        void readMessage();
    }

    /**
     * Receives the summed unread count from countUnread.
     */
    public interface upDataMessageCallBack {
        void upDataMessage(int small);
    }

    public void setReadMessageCallBack(readMessageCallBack readMessageCallBack) {
        this.readMessageCallBack = readMessageCallBack;
    }

    public void setupDataMessageCallBack(upDataMessageCallBack upDataMessageCallBack) {
        this.upDataMessageCallBack = upDataMessageCallBack;
    }

    /**
     * Reloads the first page only. The unread count is not requested again.
     */
    public void readAll() {
        this.mPageIndex = 1;
        getData2(REFRESH);
    }
}
