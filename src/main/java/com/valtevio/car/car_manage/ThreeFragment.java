package com.valtevio.car.car_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.valtevio.car.R;
import com.valtevio.car.WebViewActivity;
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

public class ThreeFragment extends Fragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    private final int REFRESH = 0, LOAD_MORE = 1;
    private int mPageIndex = 1;
    CustomListView mLvRemind;
    private boolean more = true;
    private RelativeLayout rl_blank;
    private Context mContext;
    RemindAdapter mAdapter;
    private List<MessageBean.RowsBean> list = new ArrayList<>();
    private readMessageCallBack readMessageCallBack;
    private upDataMessageCallBack upDataMessageCallBack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_unfinish, container, false);
        mLvRemind = view.findViewById(R.id.lv_remind);
        rl_blank = view.findViewById(R.id.rl_blank);
        mContext = getContext();
        initListView();
        initData();
        return view;

    }

    private void initData() {
        LogDog.e("initData");

        getData2(0);
        getMessage();
    }


    private void initListView() {
        mAdapter = new RemindAdapter(mContext, list, 3);
        mLvRemind.setAdapter(mAdapter);
        mLvRemind.setOnRefreshListener(this);
        mLvRemind.setOnLoadListener(this);
        mLvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageBean.RowsBean rowsBean = list.get(position - 1);
                LogDog.i(rowsBean.getNoticeId());
                if (!rowsBean.isRead()) {
                    if (readMessageCallBack != null) {
                        readMessageCallBack.readMessage();
                    }
                    readMessage(rowsBean.getNoticeId());
                    rowsBean.setRead(true);
                    mAdapter.notifyDataSetChanged();
                }
                getreadMessage(rowsBean.getNoticeId());
            }
        });
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        getData2(REFRESH);
        mLvRemind.onRefreshComplete();
        getMessage();
    }


    private void readMessage(int noticeId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        String url = Constants.URL_SERVER2 + "system/notice/cancelUnread";
        AbRequestParams params = new AbRequestParams();
        params.put("ids", noticeId);
        params.put("platform", 1);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(content);
                    LogDog.i("改变消息的状态:" + content);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
                LogDog.i(statusCode);
            }
        });


    }

    private void getData2(int refresh) {
        if (mPageIndex == 1) {
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        final UserBean userBean = Utils.readOAuth(mContext);

        String url = Constants.URL_SERVER2 + "system/notice/selectNoticeByType";

        AbRequestParams params = new AbRequestParams();
        params.put("userId", userBean.userId);
        params.put("companyId", userBean.companyId);

        params.put("noticeType", 5);
        params.put("pageNum", mPageIndex);
        params.put("pageSize", 10);
        LogDog.i("第" + mPageIndex + "页");
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("content=" + content);
                try {

                    if (mPageIndex == 1) {
                        list.clear();
                    }
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(content);
                    if (object.has("rows")) {
                        if (!object.isNull("rows")) {
                            JSONArray array = object.getJSONArray("rows");
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject object1 = array.getJSONObject(i);
                                MessageBean.RowsBean rows = gson.fromJson(object1.toString(),
                                        new TypeToken<MessageBean.RowsBean>() {
                                        }.getType());
                                rows.setNoticeType("5");
                                list.add(rows);
                            }
                            LogDog.i("共有：" + list.size());
                            if (rl_blank != null) {
                                if (mPageIndex == 1 && list.size() == 0) {
                                    rl_blank.setVisibility(View.VISIBLE);
                                } else {
                                    rl_blank.setVisibility(View.GONE);
                                }
                            }
                            if (refresh != 3) {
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
                            } else if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
                LogDog.i(statusCode);
            }
        });
    }

    private void getMessage() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getContext());
        final UserBean userBean = Utils.readOAuth(getContext());
        String url = Constants.URL_SERVER2 + "system/notice/countUnread";

        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("userId", userBean.userId);

        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.has("data")) {
                        if (!object.isNull("data")) {
                            JSONObject data = object.getJSONObject("data");
                            int d6 = 0, d1 = 0, d5 = 0, d0 = 0;
                            if (data.has("6")) {
                                d6 = data.getInt("6");
                            }
                            if (data.has("1")) {
                                d1 = data.getInt("1");
                            }
                            if (data.has("5")) {
                                d5 = data.getInt("5");
                            }
                            if (data.has("0")) {
                                d0 = data.getInt("0");
                            }
                            int total = d6 + d1 + d5 + d0;
                            if (upDataMessageCallBack != null) {
                                upDataMessageCallBack.upDataMessage(total);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
            }
        });
    }

    @Override
    public void onLoadMore() {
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
        WebView webView = dialog.findViewById(R.id.webview);
        TextView textView = dialog.findViewById(R.id.tv_content);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        ImageView close = dialog.findViewById(R.id.close);
        tv_title.setText(title);
        webView.loadData(content, "text/html", null);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void setReadMessageCallBack(ThreeFragment.readMessageCallBack b) {
        this.readMessageCallBack = b;
    }


    public void readAll() {
        mPageIndex = 1;
        getData2(3);
    }


    public interface readMessageCallBack {
        void readMessage();
    }


    public interface upDataMessageCallBack {
        void upDataMessage(int i);
    }

    public void setupDataMessageCallBack(ThreeFragment.upDataMessageCallBack b) {
        upDataMessageCallBack = b;
    }


    private void getreadMessage(int id) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);

        String url = Constants.URL_SERVER2 + "system/notice/info/" + id;
        AbRequestParams params = new AbRequestParams();
        params.put("noticeId", id);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The person may have left the screen before the reply; the detail is not opened then.
                if (!isAdded()) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(content);
                    JSONObject data = obj.getJSONObject("data");
                    MessageBean.RowsBean rowsBean = gson.fromJson(data.toString(), new TypeToken<MessageBean.RowsBean>() {
                    }.getType());
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("rowsBean", rowsBean);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.i("获取消息详情:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
                LogDog.i(statusCode);
            }
        });

    }
}
