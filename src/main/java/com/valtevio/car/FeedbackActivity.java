/*
 * Collects a new feedback entry, made of a title, a description, an optional phone number and up
 * to six images, and submits it. selectPicClick and onActivityResult keep the chosen image paths
 * in mSelectPath. sendInform validates the fields, then either posts directly or first uploads
 * each image through newPutImage. Each upload response appends a file ID to fileIdList; when that
 * list's size equals the number of selected paths, message 0 reaches mHandler, which calls
 * sumbit() to post the text plus the comma-joined IDs. A successful post closes the screen, and
 * every other outcome leaves the form in place.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.valtevio.car.chat.imageselector.MultiImageSelectorActivity;
import com.valtevio.car.chat.imageselector.adapter.PubSelectedImgsAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyGridView;
import com.valtevio.car.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FeedbackActivity
 * @Description:意见征集
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText edit_phone;
    private EditText edit_title_content;
    private EditText edit_content;
    private MyGridView gridView;
    PubSelectedImgsAdapter pubSelectedImgsAdapter;
    private UserBean bean;
    /**
     * Image paths returned by the selector, read by the grid adapter, the upload loop and the
     * preview click; it stays null until the first selection.
     */
    private ArrayList<String> mSelectPath;
    int number;
    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, and sumbit
     * runs there whichever callback sent the message.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Expects obj to be an image path String, which is saved through the file/save
                // endpoint.
                case 1:
                    String pic = (String) msg.obj;
                    LogDog.e(pic);
                    sumbit(pic);
                    break;
                // Sent when there are no images or when every upload has returned an ID; it posts
                // the feedback itself.
                case 0:
                    sumbit();
                    break;
            }
        }
    };
    /**
     * Request code matched in onActivityResult to recognise the selector's result.
     */
    private int SELECT_PIC_KITKAT = 3;
    private List<String> ossList = new ArrayList<String>();
    private List<String> ossPathList = new ArrayList<String>();
    //    文件ID
    private List<String> fileIdList = new ArrayList<String>();


    private String dir2 = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "jobmanage2";
    List<OSSAsyncTask> ossAsyncTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_feedback);
        bean = Utils.readOAuth(FeedbackActivity.this);
        findview();
    }

    private void findview() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        final Button btn_inform = (Button) findViewById(R.id.btn_inform);
        btn_inform.setOnClickListener(this);
        edit_phone = findViewById(R.id.edit_phone);
        gridView = findViewById(R.id.tv_photo);
        edit_content = findViewById(R.id.edit_content);
        edit_title_content = findViewById(R.id.edit_title_content);
        gridView.setOnItemClickListener(this);
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits to the content field run this check, which also looks at the title:
                // the _r background is used while either field is empty and the _b one otherwise.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(edit_title_content.getText().toString())) {
                    btn_inform.setBackgroundResource(R.drawable.selector_btn_r);
                } else {
                    btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
                break;
            case R.id.btn_photo:
                LogDog.i("选择图片");
                selectPicClick();
                break;
            case R.id.btn_inform:
                LogDog.i("提交");
                sendInform();
                break;
        }
    }

    /**
     * 选择照片
     */
    public void selectPicClick() {
        Intent intent = new Intent(FeedbackActivity.this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", false);
        // max select image amount
        intent.putExtra("max_select_count", 6);
        // select mode: multi
        intent.putExtra("select_count_mode", 1);
        // Passes the current selection so the selector opens with those images already chosen.
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PIC_KITKAT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns when no data comes back, e.g. the selector closed without a result, leaving the
        // grid as it was.
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_PIC_KITKAT) {
            // Replaces the whole selection with what the selector returned.
            mSelectPath = data.getStringArrayListExtra("select_result");
            pubSelectedImgsAdapter = new PubSelectedImgsAdapter(getApplicationContext(), mSelectPath, new PubSelectedImgsAdapter.OnItemClickClass() {
                @Override
                public void OnItemClick(View v, String path) {
                    // Removing a path here also drops it from the upload, e.g. 3 selected, 1
                    // removed: newPutImage uploads 2 and waits for 2 IDs.
                    mSelectPath.remove(path);
                    pubSelectedImgsAdapter.notifyDataSetChanged();
                }
            });
        }
        // Runs for any request code that returns data, re-attaching whichever adapter is current.
        gridView.setAdapter(pubSelectedImgsAdapter);
    }

    private void sendInform() {
        String car = edit_content.getText().toString().trim();
        // Checks run in order title, content, phone; the first failure shows a toast and returns
        // before the loading indicator appears.
        if (edit_title_content.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(FeedbackActivity.this, "请填写反馈标题后再提交");
            return;
        }
        if (car.isEmpty()) {
            ToastUtil.showShortToast(FeedbackActivity.this, "请填写反馈内容后再提交");
            return;
        } else if (car.length() < 10) {
            ToastUtil.showShortToast(FeedbackActivity.this, "反馈内容少于10个字");
            return;
        }
        String phoneStr = edit_phone.getText().toString().trim();
        // The phone is optional and only its length is checked: empty passes, while "12345" is
        // rejected.
        if ((!phoneStr.isEmpty()) && phoneStr.length() != 11) {
            ToastUtil.showShortToast(FeedbackActivity.this, "请填写正确的手机号后再提交");
            return;
        }
        // Loading is dismissed by the failure callbacks or by the final post's response.
        showLoading();
        if (mSelectPath == null || mSelectPath.isEmpty()) {//没有图片时直接提交
            mHandler.sendEmptyMessage(0);
        } else {//有图片时先加图片
            newPutImage();
        }
    }

    /**
     * 逐张上传所选图片，全部拿到文件ID后再提交反馈
     */
    private void newPutImage() {
        showLoading();
        // Clearing here means IDs from an earlier, incomplete round are not counted, so a retry
        // starts from zero.
        fileIdList.clear();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        // One upload request is started per path in this loop, each with its own listener, and IDs
        // are appended in the order responses arrive.
        for (int b = 0; b < mSelectPath.size(); b++) {
            AbRequestParams mAbRequestParams = new AbRequestParams();
            mAbRequestParams.put("deviceFlag", 2);
            mAbRequestParams.put("businessKey", "feedback");
            mAbRequestParams.put("file", new File(mSelectPath.get(b)));
            String url = Constants.URL_SERVER2 + "common/oss/upload";
            mAbHttpUtil.postFile(url,
                    mAbRequestParams, new AbStringHttpResponseListener() {
                        @Override
                        public void onFailure(int statusCode, final String content,
                                              Throwable error) {
                            LogDog.e(content);
                            LogDog.e(error);
                            // A failed upload adds no ID, so the sizes never match and the
                            // feedback is not posted.
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            LogDog.i("提交:" + content);
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // The response must carry a top-level fileId; without one the
                                // JSONException branch shows the failure toast.
                                String fileId = jsonObject.getString("fileId");
                                fileIdList.add(fileId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissLoading();
                                ToastUtil.showShortToast(FeedbackActivity.this, "提交失败");
                            }
                            // Completion check, e.g. with 3 paths the third ID to arrive sends
                            // message 0; after a parse error the sizes cannot match, so nothing is
                            // sent.
                            if (mSelectPath.size() == fileIdList.size()) {
                                LogDog.i("全部成功了");
                                mHandler.sendEmptyMessage(0);
                            }
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }

    /**
     * 提交图片
     *
     * @param pic 图片路径
     */
    private void sumbit(String pic) {
        // Saves one path through file/save, appends the returned fileId only when code is 200, and
        // uses the same size check as newPutImage to trigger the post.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(FeedbackActivity.this);
        AbRequestParams mAbRequestParams = new AbRequestParams();
        mAbRequestParams.put("filePath", pic);
        final String url = Constants.URL_SERVER2 + "common/file/save";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(url, mAbRequestParams,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onFailure(int statusCode, final String content,
                                          Throwable error) {
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i(content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getInt("code") == 200) {
                                String fileId = object.getString("fileId");
                                fileIdList.add(fileId);
                            }
                            if (mSelectPath.size() == fileIdList.size()) {
                                LogDog.i("全部成功了");
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            LogDog.e("e:" + e.getLocalizedMessage());
                            LogDog.e("e:" + e);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                });
    }

    /**
     * 提交反馈
     */
    private void sumbit() {
        // Fields are read again at post time, so edits made during the uploads are included.
        String car = edit_content.getText().toString().trim();
        final String tittle = edit_title_content.getText().toString().trim();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(FeedbackActivity.this);
        final String phoneStr = edit_phone.getText().toString();
        // Builds the JSON body from the captured values plus the current contents of fileIdList.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonCommit = new JSONObject();
                try {
                    jsonCommit.put("title", tittle);
                    jsonCommit.put("describes", car);
                    if (!TextUtils.isEmpty(phoneStr)) {
                        jsonCommit.put("phone", phoneStr);
                    }
                    // Joins the IDs with commas: ["a","b","c"] gives "a,b,c", one ID gives "a",
                    // and none gives an empty value that is still sent.
                    StringBuffer mfileId = new StringBuffer();
                    for (int i = 0; i < fileIdList.size(); i++) {
                        String s = fileIdList.get(i);
                        if (fileIdList.size() == 1) {
                            mfileId.append(s);
                        } else if (i == fileIdList.size() - 1) {
                            mfileId.append(s);
                        } else {
                            mfileId.append(s);
                            mfileId.append(",");
                        }
                    }

                    jsonCommit.put("fileIds", mfileId);
                    LogDog.i("carStr=" + mfileId);
                } catch (JSONException e) {
                    // On a JSON error the object built so far is still returned and posted.
                    e.printStackTrace();
                }
                return jsonCommit.toString();
            }
        };
        final String url = Constants.URL_SERVER2 + "system/feedback";
        LogDog.i(url);
//        application/json
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Success needs code 200 in the response body; finish then returns to the
                    // previous screen.
                    if (object.getInt("code") == 200) {
                        ToastUtil.showLongToast(FeedbackActivity.this, "提交成功");
                        finish();
                    } else {
                        // Any other code keeps the form filled so it can be resubmitted; a
                        // resubmit with images uploads them all again.
                        ToastUtil.showLongToast(FeedbackActivity.this, "提交失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageLookActivity.class);
        // position indexes mSelectPath directly; unlike the detail screen, no "load" extra is set.
        intent.putExtra("path", mSelectPath.get(position));
        startActivity(intent);
    }
    public static void main(String[] args) {
        System.out.println(args);
        System.out.println(args.length);
    }

}
