package com.valtevio.car.car_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息--通知（通知公告 noticeType 0）
 */
public class FourFragment extends Fragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    private Context mContext;
    private int mPageIndex = 1;
    private boolean more = true;
    RemindAdapter mAdapter;
    CustomListView mLvRemind;
    private RelativeLayout rl_blank;
    private List<MessageBean.RowsBean> list = new ArrayList<>();
    private readMessageCallBack readMessageCallBack;
    private upDataMessageCallBack upDataMessageCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_unfinish, container, false);
        mLvRemind = (CustomListView) view.findViewById(R.id.lv_remind);
        rl_blank = (RelativeLayout) view.findViewById(R.id.rl_blank);
        mContext = getContext();
        initListView();
        getData2();
        getMessage();
        return view;
    }

    private void initListView() {
        mAdapter = new RemindAdapter(mContext, list, 4);
        mLvRemind.setAdapter(mAdapter);
        mLvRemind.setOnRefreshListener(this);
        mLvRemind.setOnLoadListener(this);
        mLvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageBean.RowsBean rowsBean = list.get(position - 1);
                LogDog.i("阅读" + rowsBean.getNoticeId());
                if (!rowsBean.isRead()) {
                    if (readMessageCallBack != null) {
                        readMessageCallBack.readMessage();
                    }
                    readMessage(rowsBean.getNoticeId());
                    rowsBean.setRead(true);
                    mAdapter.notifyDataSetChanged();
                }
                // 通知公告显示 noticeContent
                Intent webDetail = new Intent(mContext, WebViewActivity.class);
                webDetail.putExtra("type", 0);
                webDetail.putExtra("rowsBean", rowsBean);
                startActivity(webDetail);
            }
        });
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        getData2();
        mLvRemind.onRefreshComplete();
        mLvRemind.setCanLoadMore(true);
        getMessage();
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

    private void readMessage(int id) {
        AbHttpUtil client = AbHttpUtil.getInstance(mContext);
        String url = Constants.URL_SERVER2 + "system/notice/cancelUnread";
        AbRequestParams params = new AbRequestParams();
        params.put("ids", id);
        params.put("platform", 1);
        client.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("改变消息的状态:" + content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void getData2() {
        if (mPageIndex == 1) {
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
        AbHttpUtil client = AbHttpUtil.getInstance(mContext);
        UserBean userBean = Utils.readOAuth(mContext);
        String url = Constants.URL_SERVER2 + "system/notice/selectNoticeByType";
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userBean.userId);
        params.put("companyId", userBean.companyId);
        params.put("noticeType", 0);
        params.put("pageNum", mPageIndex);
        params.put("pageSize", 10);
        client.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("rows") && !obj.isNull("rows")) {
                        JSONArray array = obj.getJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            MessageBean.RowsBean messageBean = gson.fromJson(array.getJSONObject(i).toString(),
                                    new TypeToken<MessageBean.RowsBean>() {
                                    }.getType());
                            messageBean.setNoticeType("0");
                            list.add(messageBean);
                        }
                        if (rl_blank != null) {
                            rl_blank.setVisibility(mPageIndex == 1 && list.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                        if (list.size() < mPageIndex * 10 && mLvRemind != null) {
                            // 没有下一页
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
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
                if (mPageIndex > 1) mPageIndex--;
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 未读数量（各类型之和）
     */
    private void getMessage() {
        AbHttpUtil client = AbHttpUtil.getInstance(getContext());
        UserBean userBean = Utils.readOAuth(getContext());
        String url = Constants.URL_SERVER2 + "system/notice/countUnread";
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("userId", userBean.userId);
        client.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("data") && !obj.isNull("data")) {
                        JSONObject data = obj.getJSONObject("data");
                        int total = data.optInt("6") + data.optInt("1") + data.optInt("5") + data.optInt("0");
                        if (upDataMessageCallBack != null) {
                            upDataMessageCallBack.upDataMessage(total);
                        }
                    }
                } catch (JSONException e) {
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void readAll() {
        mPageIndex = 1;
        getData2();
    }

    public interface readMessageCallBack {
        void readMessage();
    }

    public void setReadMessageCallBack(readMessageCallBack callBack) {
        readMessageCallBack = callBack;
    }

    public interface upDataMessageCallBack {
        void upDataMessage(int number);
    }

    public void setupDataMessageCallBack(upDataMessageCallBack callBack) {
        upDataMessageCallBack = callBack;
    }
}
