package com.valtevio.car;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.UpUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 派车流程
 */
public class AddYongChe extends BaseActivity implements View.OnClickListener {
    // 列表数据
    private List<DriverDispatch> list = new ArrayList<>();
    private VehicleDispatch bean1;
    private int userId, driverUseraccount;
    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();
    private MyTextWatcher3 mMyTextWatcher3 = new MyTextWatcher3();
    private LatLng startLatLng, endLatLng;
    private UserBean bean;
    private EditText tv_end_address, tv_start_address;
    private CopyBean copyBean;
    private SysPdDriverSetting sysPdDriverSetting;
    private boolean isAddDriverAndCar;
    private List<WkFlowApply> wkFlowApplyList;
    private TextView tv_ok2, via_ok2, tv_ok3;
    private ListView lv2, lv3;
    private ListView lv_tu;
    private TreeAdapter adapter;
    private String address;

    /**
     * 按姓名搜索抄送人
     *
     * @param tv4        搜索输入框
     * @param lv         结果列表
     * @param treeModels 待搜索的数据
     */
    private void searchCopy(final EditText tv4, ListView lv, final List<TreeModel> treeModels) {
        // The input is trimmed, so a blank entry counts as empty and shows a prompt instead of
        // searching.
        String s = tv4.getText().toString().trim();
        LogDog.e("搜索:" + s);
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }
        List<TreeModel> list3 = new ArrayList<>();
        for (int i = 0; i < treeModels.size(); i++) {
            TreeModel model = treeModels.get(i);
            String title = model.getTitle();
            String suffix = model.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null) {
                // Matching is a plain substring test on the title, and only nodes whose suffix is
                // "user" count. Department nodes never appear in results.
                if (title.contains(s) && Objects.equals(suffix, "user")) {
                    // These are the same TreeModel objects as in treeModels, so toggling a result
                    // also changes the selection shown in the full tree.
                    list3.add(model);
                }
            }
        }
        LogDog.e(list3.size());
        // When nothing matches, the list keeps whatever adapter and visibility it had before.
        if (list3.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
            return;
        } else {
            lv.setVisibility(View.VISIBLE);
        }

        final AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, list3);
        lv.setAdapter(allYongCheSimpleTreeAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TreeModel model = list3.get(position);
                boolean LastNode = model.isSelect();
                boolean clickExpand = model.isClickExpand();
                // Nodes marked clickExpand are fixed by the backend and cannot be toggled.
                if (clickExpand) {
                    ToastUtil.showShortToast(AddYongChe.this, "后台配置的数据,不可修改");
                    return;
                }
                model.setSelect(!LastNode);
                allYongCheSimpleTreeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showTree(ListView lv, List<TreeModel> treeModels, int position) {
        // position must be a valid index into wkFlowApplyList. Its approval list is handed to the
        // adapter together with the tree.
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();
        // The field is replaced on each call, so the click listener always refreshes the latest
        // adapter.
        adapter = new TreeAdapter(lv, this, treeModels, approvalList);
        lv.setAdapter(adapter);
        adapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel model, int nodePosition) {
                // Only person nodes toggle selection. Clicks on other nodes do nothing here.
                if (Objects.equals(model.getSuffix(), "user")) {
                    boolean select = model.isSelect();
                    if (model.isClickExpand()) {
                        model.setClickExpand(true);
                        ToastUtil.showShortToast(AddYongChe.this, "后台配置的数据,不可修改");
                        return;
                    }
                    model.setSelect(!select);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     *  获取抄送人
     */
    private void getCopyData() {
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);
        params.put("type", 2);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(url);
        // Timeout is in milliseconds: 10 * 1000 = 10 seconds.
        httpUtil.setTimeout(10 * 1000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Loading is dismissed on both failure and success, because onFinish does nothing.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The response code is not checked. Any body with a "data" array is parsed.
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    if (object.has("data")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        Gson gson = new Gson();
                        // copyBean is replaced before parsing, and its data is set only after
                        // every level parses. If an exception is thrown partway, copyBean is left
                        // without data.
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each level is parsed with Gson, and then its children are replaced
                            // by the lists built here.
                            CopyBean.DataBean dataBean = gson.fromJson(jsonObject.toString(),
                                    new TypeToken<CopyBean.DataBean>() {
                                    }.getType());
                            list.add(dataBean);
                            //儿子
                            if (jsonObject.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> list2 = new ArrayList<>();
                                JSONArray jsonArray2 = jsonObject.getJSONArray("children");
                                for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i2);
                                    CopyBean.DataBean.ChildrenBeanX dataBean2 = gson.fromJson(jsonObject2.toString(),
                                            new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                            }.getType());
                                    list2.add(dataBean2);
                                    // 孙子
                                    if (jsonObject2.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> list3 = new ArrayList<>();
                                        JSONArray jsonArray3 = jsonObject2.getJSONArray("children");
                                        for (int i3 = 0; i3 < jsonArray3.length(); i3++) {
                                            JSONObject jsonObject3 = jsonArray3.getJSONObject(i3);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean dataBean3 = gson.fromJson(jsonObject3.toString(),
                                                    new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                            list3.add(dataBean3);
                                            // 重孙子
                                            if (jsonObject3.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> list4 = new ArrayList<>();
                                                JSONArray jsonArray4 = jsonObject3.getJSONArray("children");
                                                for (int i4 = 0; i4 < jsonArray4.length(); i4++) {
                                                    JSONObject jsonObject4 = jsonArray4.getJSONObject(i4);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean dataBean4 = gson.fromJson(jsonObject4.toString(),
                                                            new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                            }.getType());
                                                    list4.add(dataBean4);
                                                }
                                                dataBean3.setChildren(list4);
                                            }
                                        }
                                        dataBean2.setChildren(list3);
                                    }
                                }
                                dataBean.setChildren(list2);
                            }
                        }
                        copyBean.setData(list);
                        LogDog.i("数量:"+copyBean.getData());
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取 派单相关的参数
     */
    private void getPDDriverSetting() {
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriverSetting";
        LogDog.i(url);
        httpUtil.setTimeout(10 * 1000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject object = new JSONObject(content);
                    // sysPdDriverSetting stays unchanged unless the code is 200.
                    if (object.getInt("code") == 200) {
                        Gson gson = new Gson();
                        JSONObject jsonObject = object.getJSONObject("data");
                        sysPdDriverSetting = gson.fromJson(jsonObject.toString(), new TypeToken<SysPdDriverSetting>() {
                        }.getType());
                        LogDog.e("SysPdDriverSetting=" + sysPdDriverSetting.toString());
                        // 开启司机状态时获取司机
                        if (sysPdDriverSetting.getOpenDriverStatus()) {
                            getDriver();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("派单配置信息:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 校验司机驾照
     */
    private void checkPDDriverSetting() {
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/checkDriverLicense";
        LogDog.i(url);
        params.put("userId", userId);
        // The value sent as vehicleId is driverUseraccount.
        params.put("vehicleId", driverUseraccount);
        // This is sent as the string "false", not a boolean.
        params.put("needPermission", "false");
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        httpUtil.setTimeout(10 * 1000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("code") == 200) {
                        // The flag must be stored before message 3 is sent, because the handler
                        // acts on the result.
                        isAddDriverAndCar = object.getBoolean("data");
                        mHandler.sendEmptyMessage(3);
                    } else {
                        // When the code is not 200, the server's msg is shown and no message is
                        // sent to the handler.
                        ToastUtil.showShortToast(AddYongChe.this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("派单配置信息:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

   private void upDataClick() {
        Map<String, Object> upBaseData = UpUtils.getUpBaseData(this);
        upBaseData.put("add_yongche_address", address);
        // Reports the "add_car" event with the current address added to the base data.
        MobclickAgent.onEventObject(this, "add_car", upBaseData);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 returns the start point and 1002 the end point. Both need RESULT_OK and a
        // "mPoiInfo" extra.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            PoiInfo poiInfo = data.getParcelableExtra("mPoiInfo");
            LogDog.i("poiInfo = " + poiInfo.toString());
            // The coordinates come from the POI, not from the typed text.
            startLatLng = poiInfo.location;
            // The watcher is detached before setText so that filling in the picked place does not
            // start a new address search. Nothing in this method re-attaches it.
            tv_start_address.removeTextChangedListener(mMyTextWatcher2);
            // The place name is shown when present, otherwise its address.
            if (!TextUtils.isEmpty(poiInfo.name) ) {
                tv_start_address.setText(poiInfo.name);
            }else{
                tv_start_address.setText(poiInfo.address);
            }
        }else if(requestCode == 1002 && resultCode == RESULT_OK){
            PoiInfo poiInfo = data.getParcelableExtra("mPoiInfo");
            LogDog.i("poiInfo = " + poiInfo.toString());
            endLatLng = poiInfo.location;
            tv_end_address.removeTextChangedListener(mMyTextWatcher3);
            if (!TextUtils.isEmpty(poiInfo.name) ) {
                tv_end_address.setText(poiInfo.name);
            }else{
                tv_end_address.setText(poiInfo.address);
            }
        }
    }

    /**
     * Flattens the contact tree into one list in depth-first order, each node directly followed by
     * its descendants. This needs copyBean with its data set, so getCopyData must have succeeded
     * first. Example: root A > B > C > D > E gives org strings B "A/B", C "A/B", D "A/B/C", E
     * "A/B/C/D".
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> treeModelList = new ArrayList<>();
        List<CopyBean.DataBean> data = copyBean.getData();
        for (int i = 0; i < data.size(); i++) {
            CopyBean.DataBean dataBean = data.get(i);
            // Root nodes are level 0. Levels 1 to 3 follow below, and buildTree continues from
            // level 4.
            TreeModel treeModel = new TreeModel(dataBean.getLabel(), 0, 1, 30);
            treeModel.setId(dataBean.getId());
            treeModel.setSuffix(dataBean.getSuffix());
            treeModelList.add(treeModel);

            List<CopyBean.DataBean.ChildrenBeanX> children1 = dataBean.getChildren();
            if (children1 != null) {
                for (int j = 0; j < children1.size(); j++) {
                    CopyBean.DataBean.ChildrenBeanX dataBeanX = children1.get(j);
                    String label = dataBeanX.getLabel();
                    TreeModel treeModel2 = new TreeModel(label, 1, 1, 20);
                    treeModel2.setId(dataBeanX.getId());
                    treeModel2.setSuffix(dataBeanX.getSuffix());
                    treeModelList.add(treeModel2);
                    treeModel2.setOrg_Str(treeModel.getTitle() + "/" + label);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = dataBeanX.getChildren();
                    if (children2 != null) {
                        for (int k = 0; k < children2.size(); k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children2.get(k);
                            String label1 = childrenBean.getLabel();
                            TreeModel treeModel3 = new TreeModel(label1, 2, 1, 10);
                            treeModel3.setId(childrenBean.getId());
                            treeModel3.setSuffix(childrenBean.getSuffix());
                            // A third-level node copies its parent's path unchanged and does not
                            // append the parent's title, unlike deeper levels.
                            treeModel3.setOrg_Str(treeModel2.getOrg_Str());
                            treeModelList.add(treeModel3);
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = childrenBean.getChildren();
                            if (children3 != null) {
                                for (int m = 0; m < children3.size(); m++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean3 = children3.get(m);
                                    String label2 = childrenBean3.getLabel();
                                    TreeModel treeModel4 = new TreeModel(label2, 3, 1, 10);
                                    treeModel4.setId(childrenBean3.getId());
                                    treeModel4.setSuffix(childrenBean3.getSuffix());
                                    treeModel4.setOrg_Str(treeModel3.getOrg_Str() + "/" + treeModel3.getTitle());
                                    treeModelList.add(treeModel4);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children4 = childrenBean3.getChildren();
                                    if (children4 != null) {
                                        int level = 4;
                                        // buildTree adds to this same list and returns it, so the
                                        // reassignment keeps the same object.
                                        treeModelList = buildTree(children4, treeModelList, level, treeModel4);
                                    }
                                }
                            }
                        }
                    }

                }
            }

        }
        return treeModelList;
    }
    /**
     * Adds sonList and all its descendants to treeModelList depth-first, with level counting up by
     * one per step. Each child's org string is the parent's org string plus "/" plus the parent's
     * title.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> sonList, List<TreeModel> treeModelList, int level,TreeModel lastTreeModel) {
        for (CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean4 : sonList) {
            String label3 = childrenBean4.getLabel();
            TreeModel treeModel5 = new TreeModel(label3, level, 1, 10);
            treeModel5.setId(childrenBean4.getId());
            treeModel5.setSuffix(childrenBean4.getSuffix());
            treeModel5.setOrg_Str(lastTreeModel.getOrg_Str() + "/" + lastTreeModel.getTitle());
            treeModelList.add(treeModel5);

            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children5 = childrenBean4.getChildren();
            if (children5 != null) {
                // The return value is ignored because the recursive call adds to the same list.
                buildTree(children5, treeModelList, level + 1, treeModel5);
            }
        }
        return treeModelList;
    }
    class MyTextWatcherVai implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogDog.i(s.toString());
            // Empty text does not start a search.
            if (!TextUtils.isEmpty(s.toString())) {
                searchAddress(s.toString(), lv_tu, via_ok2);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    class MyTextWatcher2 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogDog.i(s.toString());
            // Empty text does not start a search.
            if (!TextUtils.isEmpty(s.toString())) {
                searchAddress(s.toString(), lv2, tv_ok2);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    class MyTextWatcher3 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the other watchers, this one searches on every change, including when the
            // text is empty.
            searchAddress(s.toString(), lv3, tv_ok3);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
