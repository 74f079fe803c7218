/*
 * Fetches the feedback records once, shows them in a list without pull-to-refresh, and opens the
 * detail screen for a tapped record. initData appends each parsed row to feedBackBeanList, the
 * same list the adapter was built over, and then notifies the adapter. Each bean carries a
 * feedbackId, which the detail screen needs for its own request. The back controls finish the
 * screen.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.valtevio.car.adapter.FeedBackRecordListAdapter;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.FeedBackBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FeedBackRecordListActivity
 * @Description:反馈记录
 */
public class FeedBackRecordListActivity extends BaseActivity implements View.OnClickListener{
    FeedBackRecordListAdapter listAdapter;
    /**
     * Shared between the adapter and the response callback; it starts empty because initData runs
     * once per onCreate and never clears it.
     */
    private List<FeedBackBean> feedBackBeanList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_record_aboutlist);
        findview();
        initData();
    }

    private void findview(){
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        CustomListView lv = (CustomListView) findViewById(R.id.lv_out_notes);
        lv.setCanRefresh(false);//不可下拉刷新
        listAdapter = new FeedBackRecordListAdapter(this,feedBackBeanList);
        lv.setAdapter(listAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Positions are offset by one, e.g. tapping the first record arrives as position 1
                // and reads index 0.
                FeedBackBean feedBackBean = feedBackBeanList.get(position-1);//header
                Intent intent = new Intent(FeedBackRecordListActivity.this,FeedBackDetailsActivity.class);
                // The bean is passed as a Serializable extra under "feedBack", the key
                // FeedBackDetailsActivity reads, and its feedbackId must be set.
                intent.putExtra("feedBack",feedBackBean);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        String url = Constants.URL_SERVER2+"system/feedback/list";
        // This GET carries no query parameters.
        mAbHttpUtil.get(url,  new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jobj = new JSONObject(content);
                    // When "rows" is missing or null the list stays empty.
                    if (jobj.has("rows") && !jobj.isNull("rows")) {
                        JSONArray array = jobj.getJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            FeedBackBean feedBackBean = new FeedBackBean();
                            JSONObject jo = array.getJSONObject(i);
                            // title, feedbackId and describes are required: a missing one throws,
                            // stopping the loop before notifyDataSetChanged runs, so rows added so
                            // far are in the list but the adapter is not told.
                            feedBackBean.setTitle(jo.getString("title"));
                            feedBackBean.setFeedbackId(jo.getLong("feedbackId"));
                            feedBackBean.setDescribes(jo.getString("describes"));
                            if (!jo.isNull("phone") && jo.has("phone")) {
                                feedBackBean.setPhone(jo.getString("phone"));
                            }
                            feedBackBeanList.add(feedBackBean);
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
            }

        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
                break;
        }
    }

}
