/*
 * Shows one submitted feedback entry with its images and, once it has been handled, the reply.
 * onCreate takes the FeedBackBean passed in the "feedBack" extra and binds the views. initData
 * then requests the full record by that bean's feedbackId. The response is parsed into a new bean,
 * which setView binds to the text fields and two image grids. The reply section is hidden while
 * status is 0, and tapping any image opens ImageLookActivity with that image's path.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.valtevio.car.chat.imageselector.adapter.FeedBackDetailsAdapter;
import com.valtevio.car.chat.imageselector.adapter.PubSelectedImgsAdapter;
import com.valtevio.car.data.FeedBackBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FeedBackDetailsActivity
 * @Description:反馈明细
 */
public class FeedBackDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout ll_solve;
    private TextView edit_phone;
    private TextView edit_content;
    private TextView tv_solve;
    private MyGridView gridView,gridView2;
    private TextView edit_title_content;
    PubSelectedImgsAdapter pubSelectedImgsAdapter;
    private ArrayList<String> mSelectPath;
    /**
     * Bean received from the list screen; only its feedbackId is used, to build the request, while
     * everything displayed comes from the server response.
     */
    private FeedBackBean feedBackBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_details_feedback);
        Intent intent = getIntent();
        if (intent != null) {
            // The "feedBack" extra is a precondition, because initData reads feedbackId from this
            // bean without a null check.
            feedBackBean = (FeedBackBean) intent.getSerializableExtra("feedBack");
        }
        // findview must run before initData so that setView, reached from the response callback,
        // finds every view already bound.
        findview();
        initData();
    }

    private void findview() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        ll_solve = findViewById(R.id.ll_solve);
        tv_solve = findViewById(R.id.tv_solve);
        gridView2 = findViewById(R.id.tv_photo2);
        edit_phone = findViewById(R.id.edit_phone);
        gridView = findViewById(R.id.tv_photo);
        edit_content = findViewById(R.id.edit_content);
        edit_title_content = findViewById(R.id.edit_title_content);
    }

    private void initData() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mAbRequestParams = new AbRequestParams();
        // The id is concatenated with "" to send it as a string, e.g. 42 becomes "42".
        mAbRequestParams.put("feedbackId", feedBackBean.getFeedbackId()+"");
        LogDog.i("feedbackId="+feedBackBean.getFeedbackId());
        mAbHttpUtil.setTimeout(10000);
        String url = Constants.URL_SERVER2 + "api/system/feedback/info";
        mAbHttpUtil.get(url, mAbRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                List<String> feedImage = new ArrayList<>();//反馈图片
                List<String> handleImage = new ArrayList<>();//解决图片
                try {
                    JSONObject jobj = new JSONObject(content);
                    // When "data" is missing or null nothing is bound and the screen keeps its
                    // empty layout.
                    if (jobj.has("data") && !jobj.isNull("data")) {
                        // This local bean shadows the field, so the bean that came in the intent
                        // is left unchanged.
                        FeedBackBean feedBackBean = new FeedBackBean();
                        JSONObject object = jobj.getJSONObject("data");
                        // title, describes and status are required: a missing key throws
                        // JSONException, which the catch below only logs, so setView is never
                        // called.
                        feedBackBean.setTitle(object.getString("title"));
                        feedBackBean.setDescribes(object.getString("describes"));
                        feedBackBean.setStatus(object.getInt("status"));//0待处理 1已处理
                        // isNull is also true for an absent key, so each optional field is set
                        // only when it holds a non-null value.
                        if (!object.isNull("phone") && object.has("phone")) {
                            feedBackBean.setPhone(object.getString("phone"));
                        }
                        if (!object.isNull("content") && object.has("content")) {
                            feedBackBean.setContent(object.getString("content"));
                        }
                        if (!object.isNull("feedbackImages") && object.has("feedbackImages")) {
                            JSONArray feedbackImages = object.getJSONArray("feedbackImages");
                            for(int j=0;j<feedbackImages.length();j++){
                                feedImage.add(feedbackImages.getString(j));
                            }
                            feedBackBean.setFeedbackImages(feedImage);
                        }
                        if (!object.isNull("handleImages") && object.has("handleImages")) {
                            JSONArray handleImages = object.getJSONArray("handleImages");
                            for(int j=0;j<handleImages.length();j++){
                                handleImage.add(handleImages.getString(j));
                            }
                            feedBackBean.setHandleImages(handleImage);
                        }
                        setView(feedBackBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure the body is only logged and the screen stays unfilled.
                dismissLoading();
                LogDog.e(content);
            }

        });

    }

    private void setView(FeedBackBean feedBackBean) {
        edit_title_content.setText(feedBackBean.getTitle());
        edit_content.setText(feedBackBean.getDescribes());
        edit_phone.setText(feedBackBean.getPhone());
        List<String> feedbackImages = feedBackBean.getFeedbackImages();
        // When the getter returns null the grid gets no adapter and stays empty.
        if (feedbackImages != null) {
            FeedBackDetailsAdapter feedBackDetailsAdapter = new FeedBackDetailsAdapter(FeedBackDetailsActivity.this, feedbackImages);
            gridView.setAdapter(feedBackDetailsAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(FeedBackDetailsActivity.this, ImageLookActivity.class);
                    intent.putExtra("load", true);
                    // The grid has no header row, so position indexes the list directly, e.g. the
                    // third tile opens index 2.
                    intent.putExtra("path", feedbackImages.get(position));
                    startActivity(intent);
                }
            });
        }
        // Only status 0 hides the reply section; any other value, 1 or otherwise, shows the reply
        // text and images.
        if (feedBackBean.getStatus() == 0) {
            ll_solve.setVisibility(View.GONE);
        } else {
            tv_solve.setText(feedBackBean.getContent());
            List<String> handleImages = feedBackBean.getHandleImages();
            if (handleImages != null) {
                FeedBackDetailsAdapter feedBackDetailsAdapter = new FeedBackDetailsAdapter(FeedBackDetailsActivity.this, handleImages);
                gridView2.setAdapter(feedBackDetailsAdapter);
                gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(FeedBackDetailsActivity.this, ImageLookActivity.class);
                        intent.putExtra("load", true);
                        // Reads through the bean's getter when tapped, which returns the same list
                        // that backs this grid's adapter.
                        intent.putExtra("path", feedBackBean.getHandleImages().get(position));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            // Both back controls fall through to finish.
            case R.id.iv_image:
                finish();
                break;
        }
    }

    public static void main(String[] args) {
        System.out.println(args);
        System.out.println(args.length);
    }

}
