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

public class OneFragment extends Fragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    private readMessageCallBack readMessageCallBack;

    private Context mContext;
    private final int REFRESH = 0;
    private final int LOAD_MORE = 1;
    private int mPageIndex = 1;
    RemindAdapter mAdapter;
    CustomListView mLvRemind;
    private List<MessageBean.RowsBean> list = new ArrayList<>();
    private RelativeLayout rl_blank;

    private boolean more = true;
    private upDataMessageCallBack upDataMessageCallBack;
    private returnMessageNumberCallBack returnMessageNumberCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_unfinish, container, false);
        mLvRemind = (CustomListView) view.findViewById(R.id.lv_remind);
        rl_blank = (RelativeLayout) view.findViewById(R.id.rl_blank);
        mLvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogDog.i("点击");
                MessageBean.RowsBean rowsBean = list.get(position - 1);
                LogDog.i("阅读"+rowsBean.getNoticeId());
                // item点击事件 -- 阅读后更新
                 if (!rowsBean.isRead()) {
                    if (readMessageCallBack != null) {
                        readMessageCallBack.readMessage();
                    }
                    readMessage(rowsBean.getNoticeId());
                    rowsBean.setRead(true);
                    mAdapter.notifyDataSetChanged();
                }
                Intent webDetail = new Intent(mContext, WebViewActivity.class);
                webDetail.putExtra("type", 1);
                webDetail.putExtra("rowsBean", rowsBean);
                startActivity(webDetail);

            }
        });
        mLvRemind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mContext = this.getContext();
        initListView();
        initData();

        return view;
    }

    private void readMessage(int id) {
        AbHttpUtil client = AbHttpUtil.getInstance(mContext);
        String url = Constants.URL_SERVER2 + "system/notice/cancelUnread";
        AbRequestParams params = new AbRequestParams();
        params.put("ids", id);
        params.put("platform", 1);
        client.get(url, params, new AbStringHttpResponseListener() {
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
            public void onStart() {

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

    private void showDialog(String title, String content) {
        CloseDialog closeDialog = new CloseDialog(mContext);
        closeDialog.setContentView(R.layout.content_read_dialog);
        TextView tv_content = (TextView) closeDialog.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) closeDialog.findViewById(R.id.tv_title);
        ImageView close = (ImageView) closeDialog.findViewById(R.id.close);
        tv_content.setText(content);
        tv_title.setText(title);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    private void initData() {
        LogDog.e("initData");
        getData2();
        getMessage();
    }

    private void initListView() {
        //绑定mAdapter
        mAdapter = new RemindAdapter(mContext, list, 1);
        mLvRemind.setAdapter(mAdapter);
        //设置监听器
        mLvRemind.setOnRefreshListener(this);
        mLvRemind.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        getData2();
        mLvRemind.onRefreshComplete();
        mLvRemind.setCanLoadMore(true);
        getMessage();
    }

    private void getData2() {
        if (mPageIndex == 1) {
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
        AbHttpUtil client = AbHttpUtil.getInstance(mContext);
        final UserBean userBean = Utils.readOAuth(mContext);
        String url = Constants.URL_SERVER2 + "system/notice/selectNoticeByType";
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userBean.userId);
        params.put("companyId", userBean.companyId);
        params.put("noticeType", 6);
        params.put("pageNum", mPageIndex);
        params.put("pageSize", 10);
        LogDog.i("第"+mPageIndex+"页");

        client.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("rows") && !obj.isNull("rows")) {
                        JSONArray array = obj.getJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            MessageBean.RowsBean messageBean = gson.fromJson(object.toString(),
                                    new TypeToken<MessageBean.RowsBean>() {
                                    }.getType());
                            messageBean.setNoticeType("6");
                            list.add(messageBean);
                        }
                        int total = obj.getInt("total");
                        if (rl_blank != null) {
                            if (mPageIndex == 1 && list.size() == 0) {
                                rl_blank.setVisibility(View.VISIBLE);
                            } else {
                                rl_blank.setVisibility(View.GONE);
                            }
                        }
                        if (list.size() < mPageIndex * 10 && mLvRemind != null) {
                            // 没有下一页
                            LogDog.i("没有下一页的数据");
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
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
                LogDog.i(statusCode);
                if (mPageIndex > 1) mPageIndex--;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getMessage() {
        AbHttpUtil client = AbHttpUtil.getInstance(getContext());
        final UserBean userBean = Utils.readOAuth(getContext());
        String url = Constants.URL_SERVER2 + "system/notice/countUnread";
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("userId", userBean.userId);
        client.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("data") && !obj.isNull("data")) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        int remindNumber = jsonObject.has("6") ? jsonObject.getInt("6") : 0;
                        int accountNumber = jsonObject.has("1") ? jsonObject.getInt("1") : 0;
                        int analysisNumber = jsonObject.has("5") ? jsonObject.getInt("5") : 0;
                        int functionNumber = jsonObject.has("0") ? jsonObject.getInt("0") : 0;
                        int systemNumber = remindNumber + accountNumber + analysisNumber + functionNumber;
                        if (upDataMessageCallBack != null) {
                            upDataMessageCallBack.upDataMessage(systemNumber);
                        }
                        if (returnMessageNumberCallBack != null) {
                            returnMessageNumberCallBack.returnMessageNumber(remindNumber, accountNumber, analysisNumber, functionNumber);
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

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });


    }

    @Override
    public void onLoadMore() {
        mPageIndex++;
        if (more) {
            getData2();
            mLvRemind.setCanLoadMore(true);
        } else {
            mLvRemind.setCanLoadMore(false);
        }
        mLvRemind.onLoadMoreComplete();
    }

    public interface readMessageCallBack {
        void readMessage();
    }

    public void setReadMessageCallBack(readMessageCallBack readMessageCallBack1) {
        readMessageCallBack = readMessageCallBack1;
    }

    public interface upDataMessageCallBack {
        void upDataMessage(int number);
    }

    public void setupDataMessageCallBack(upDataMessageCallBack upDataMessageCallBack1) {
        upDataMessageCallBack = upDataMessageCallBack1;
    }

    public interface returnMessageNumberCallBack {
        void returnMessageNumber(int remindNumber, int accountNumber, int analysisNumber, int functionNumber);
    }

    public void setReturnMessageNumberCallBack(returnMessageNumberCallBack callBack) {
        returnMessageNumberCallBack = callBack;
    }

    public void readAll() {
        mPageIndex = 1;
        getData2();
    }

}
