package com.valtevio.car.reported;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen that queries the approval setting and the bound vehicle, flattens copyBean into a tree
 * list, and manages editable part and man-hour rows.
 */
public class AddRepairActivity extends BaseActivity {

    List<View> vaiViewList = new ArrayList<>();
    List<View> manHourViewList = new ArrayList<>();
    private StartCarBean startCarBean;
    private TextView et_oil_carNumber2;
    private int approveFlag;//是否需要审批 : 1-需要审批 0-不需要审批
    private CarInfoBean carInfoBean;
    private int reportId;
    private LinearLayout rl_approval;
    private CopyBean copyBean;
    private int mType;

    /**
     * Flattens copyBean depth-first, so every node comes before its descendants. Levels 0 to 3 are
     * built here. copyBean and its data list must be non-null, while null children lists are
     * skipped. Empty data gives an empty list.
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> list = new ArrayList<>();


        List<CopyBean.DataBean> data = copyBean.getData();
        for (int i = 0; i < data.size(); i++) {
            CopyBean.DataBean dataBean = data.get(i);
            String fatherTitle = dataBean.getLabel();
            TreeModel father = new TreeModel(fatherTitle, 0, 1, 30);
            father.setId(dataBean.getId());
            father.setSuffix(dataBean.getSuffix());
            list.add(father);
            List<CopyBean.DataBean.ChildrenBeanX> sonList = dataBean.getChildren();
            if (sonList != null) {
                for (int j = 0; j < sonList.size(); j++) {
                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = sonList.get(j);
                    String sonTitle = childrenBeanX.getLabel();
                    TreeModel son = new TreeModel(sonTitle, 1, 1, 20);
                    son.setId(childrenBeanX.getId());
                    son.setSuffix(childrenBeanX.getSuffix());
                    list.add(son);
                    // Path example: son "B" under "A" gets "A/B". Grandson "C" copies "A/B"
                    // unchanged, and a level-3 node "D" under "C" gets "A/B/C". From level 2 down,
                    // the path names the ancestors but not the node itself.
                    son.setOrg_Str(father.getTitle() + "/" + sonTitle);
                    //接下来迭代孙子级别以后的数据。
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans = childrenBeanX.getChildren();
                    if (childrenBeans != null) {
                        for (int k = 0; k < childrenBeans.size(); k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeans.get(k);
                            String grandsonTitle = childrenBean.getLabel();
                            TreeModel grandson = new TreeModel(grandsonTitle, 2, 1, 10);
                            grandson.setId(childrenBean.getId());
                            grandson.setSuffix(childrenBean.getSuffix());
                            grandson.setOrg_Str(son.getOrg_Str());
                            list.add(grandson);
                            childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = childrenBean.getChildren();
                            if (children != null) {
                                for (int l = 0; l < children.size(); l++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean l_childrenBean = children.get(l);
                                    String beansonTitle = l_childrenBean.getLabel();
                                    TreeModel beanson = new TreeModel(beansonTitle, 3, 1, 10);
                                    beanson.setId(l_childrenBean.getId());
                                    beanson.setSuffix(l_childrenBean.getSuffix());
                                    beanson.setOrg_Str(grandson.getOrg_Str() + "/" + grandson.getTitle());
                                    list.add(beanson);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> l_children = l_childrenBean.getChildren();
                                    if (l_children != null) {
                                        // Deeper nodes go to buildTree, which starts at level 4
                                        // and appends into this same list.
                                        list = buildTree(l_children, list, 4, grandson);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Appends each node and then its subtree into list in place, and returns that same list. This
     * is why the recursive call's result can be ignored. org_Str is the parent's org_Str plus "/"
     * plus the parent's title: a parent with "A/B" and title "C" gives "A/B/C". Each tree level
     * adds one stack frame.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> dataBeans, List<TreeModel> list, int level, TreeModel parent) {
        for (CopyBean.DataBean.ChildrenBeanX.ChildrenBean dataBean : dataBeans) {
            String title = dataBean.getLabel();
            TreeModel treeModel = new TreeModel(title, level, 1, 10);
            treeModel.setId(dataBean.getId());
            treeModel.setSuffix(dataBean.getSuffix());
            treeModel.setOrg_Str(parent.getOrg_Str() + "/" + parent.getTitle());
            list.add(treeModel);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = dataBean.getChildren();
            if (children != null) {
                buildTree(children, list, level + 1, treeModel);
            }
        }
        return list;
    }

    /**
     * 查询是否需要审批流程
     */
    private void initApproval() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "4");
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // getInfoData runs first on any success callback, even when code is not 200 or the
                // body fails to parse. On failure it is never called, so it depends on this
                // request reaching the server.
                getInfoData();
                LogDog.i("获取是否需要审批流程:"+content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // If code is not 200 or parsing throws, approveFlag keeps its prior value
                        // (0 by default) and the approval section stays hidden.
                        approveFlag = data.getInt("approveFlag");
                        if (approveFlag==1) {
                            rl_approval.setVisibility(View.VISIBLE);
                            // Message 6 is posted to mHandler 1500 ms later, and only when
                            // approval is needed.
                            mHandler.sendEmptyMessageDelayed(6,1500);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:"+e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 自动绑定车辆
     */
    private void getData1(Context context) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(url);
        // Sets a 10000 ms timeout on the instance from getInstance before this request.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    // getString also returns a numeric code as text, so both 200 and "200" match.
                    // If data is missing, carInfoBean and the vehicle text are left unchanged.
                    if (code.equals("200") && object.has("data")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        Gson gson = new Gson();
                        carInfoBean = gson.fromJson(jsonObject.toString(), new TypeToken<CarInfoBean>() {
                        }.getType());
                        LogDog.e("绑定车辆:" + carInfoBean.getVehicleName());
                        // The name is shown before setVehicleId. If that step throws, the
                        // exception is only logged, and the name stays on screen without the id in
                        // startCarBean.
                        et_oil_carNumber2.setText(carInfoBean.getVehicleName());

                        int vehicleId = carInfoBean.getVehicleId();
                        startCarBean.setVehicleId(vehicleId);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddRepairActivity.this, content);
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
     * 配件明细
     */
    private void addAccessoryDetail(LinearLayout rl_detail, ImageView iv_add_parts, SysFieldForm sysFieldForm) {
        String fieldCode = sysFieldForm.getFieldName();
        int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
        // fieldName must be non-null. Any field name other than this one is handled as man-hours.
        if (fieldCode.equals("maintainReportPartList")) {
            //配件
            if (vaiViewList.size() == 0) {
                // Equivalent to mType == 0 || bizUpdateFlag != 0. Otherwise a tap does nothing
                // while the list is empty.
                if ((mType == 0) || (mType != 0 && bizUpdateFlag != 0)) {
                    addPartsView(rl_detail, iv_add_parts, vaiViewList, 0, sysFieldForm);
                }
            } else {
                // Once rows exist, a tap only collapses or expands the block and swaps the arrow
                // icon. New rows come from the last row's add button.
                if (rl_detail.getVisibility() == View.VISIBLE) {
                    rl_detail.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    rl_detail.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }
        } else {
            //工时
            if (manHourViewList.size() == 0) {
                if ((mType == 0) || (mType != 0 && bizUpdateFlag != 0)) {
                    addPartsView(rl_detail, iv_add_parts, manHourViewList, 1, sysFieldForm);
                }
            } else {
                if (rl_detail.getVisibility() == View.VISIBLE) {
                    rl_detail.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    rl_detail.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }
        }
    }


    /**
     * 添加配件、工时的子View
     */
    private void addPartsView(LinearLayout rl_detail, ImageView iv_add_parts, List<View> addViewList, int type, SysFieldForm sysFieldForm) {//type 0:配件 1:工时
        View view;
        if (type == 0) {
            // Parts (type 0) and man-hours (type 1) use different row layouts. Inflating with a
            // null root ignores the row root's own layout params, so addView gives it LinearLayout
            // defaults.
            view = LayoutInflater.from(this).inflate(R.layout.service_parts_item1, null, false);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.service_parts_item, null, false);
        }
        rl_detail.addView(view);
        addViewList.add(view);
        // The whole list is rebound after each add, so numbering and the add button's position
        // stay correct.
        initPartsViewMethod(rl_detail, iv_add_parts, addViewList, type, sysFieldForm);
    }

    /**
     * Rebinds every row in addViewList on each add or remove, not just the new one. The header
     * icon is via_add when the list is empty and icon_up otherwise.
     */
    private void initPartsViewMethod(final LinearLayout rl_detail, ImageView iv_add_parts, final List<View> addViewList, final int type, SysFieldForm sysFieldForm) {
        if (addViewList.size() == 0) {
            iv_add_parts.setImageResource(R.drawable.via_add);
        } else {
            iv_add_parts.setImageResource(R.drawable.icon_up);
        }
        for (int i = 0; i < addViewList.size(); i++) {
            final View view = addViewList.get(i);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_number = view.findViewById(R.id.tv_number);
            if (type == 0) {
                tv_title.setText("配件名称");
                EditText edit_name = view.findViewById(R.id.edit_name);
                // The name field takes no focus, so a tap reaches the click listener and opens
                // part selection instead of a keyboard.
                edit_name.setFocusable(false);
                edit_name.setFocusableInTouchMode(false);
                final ImageView iv_delete = view.findViewById(R.id.iv_delete);
                edit_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the name hides the delete icon, keeps the field unfocusable and
                        // re-arms tap-to-select.
                        if (s.toString().isEmpty()) {
                            iv_delete.setVisibility(View.GONE);
                            edit_name.setFocusable(false);
                            edit_name.setFocusableInTouchMode(false);
                            edit_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    peiJianMingXiClick(sysFieldForm, edit_name);
                                }
                            });
                        } else {
                            iv_delete.setVisibility(View.VISIBLE);
                        }
                    }
                });
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText("") also fires afterTextChanged above, which performs the same
                        // reset.
                        edit_name.setText("");
                        edit_name.setFocusable(false);
                        edit_name.setFocusableInTouchMode(false);
                        edit_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                peiJianMingXiClick(sysFieldForm, edit_name);
                            }
                        });
                    }
                });
                edit_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        peiJianMingXiClick(sysFieldForm, edit_name);
                    }
                });

            } else {
                tv_title.setText("工时项目");
            }
            final EditText edit_number = view.findViewById(R.id.edit_number);
            final EditText edit_price = view.findViewById(R.id.edit_price);
            final EditText edit_sum = view.findViewById(R.id.edit_sum);
            final EditText edit_dis = view.findViewById(R.id.edit_dis);
            final EditText edit_discounts = view.findViewById(R.id.edit_discounts);
            final EditText edit_receipts = view.findViewById(R.id.edit_receipts);
            setEditStyle(edit_number);
            setEditStyle(edit_price);
            setEditStyle(edit_sum);
            setEditStyle(edit_discounts);
            setEditStyle(edit_receipts);
            setEditTextStyle(edit_dis);
            LogDog.e("reportId=" + reportId);
            // Automatic calculation is set up only when reportId is 0. Each watcher is attached
            // only while its field has focus, so text set in code on an unfocused field never runs
            // that field's watcher. Only the field the user is editing drives recalculation, and
            // results written into other fields cannot chain back.
            if (reportId == 0) {
                /**
                 * 数量监听
                 */
                final TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A quantity change recalculates only once the price holds non-blank text.
                        if (!TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                /**
                 * 单价监听
                 */
                final TextWatcher textWatcher1 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A price change recalculates only once the quantity holds non-blank text.
                        if (!TextUtils.isEmpty(edit_number.getText().toString().trim())) {
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                /**
                 * 金额监听
                 */
                final TextWatcher textWatcher2 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Unlike the quantity and price watchers, this checks the price without
                        // trimming, so a price of only spaces still passes.
                        if (!TextUtils.isEmpty(edit_price.getText().toString())) {
                            LogDog.e("金额为" + s.toString());
                            SetSumResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                /**
                 * 折扣率监听
                 */
                final TextWatcher textWatcher3 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LogDog.e("折扣率:" + s.toString());
                        // Runs on every change, including when the field becomes empty.
                        SetDisResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                /**
                 * 优惠金额监听
                 */
                final TextWatcher textWatcher4 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LogDog.e("优惠金额:" + s.toString());
                        // Runs on every change, including when the field becomes empty.
                        SetMoneyResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };


                /**
                 * 获得焦点时才监听输入，失去焦点时移除监听
                 */
                edit_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            edit_number.addTextChangedListener(textWatcher);
                        } else {
                            edit_number.removeTextChangedListener(textWatcher);
                        }
                    }
                });

                edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            edit_price.addTextChangedListener(textWatcher1);
                        } else {
                            edit_price.removeTextChangedListener(textWatcher1);

                        }
                    }
                });

                edit_sum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            edit_sum.addTextChangedListener(textWatcher2);
                        } else {
                            edit_sum.removeTextChangedListener(textWatcher2);
                        }
                    }
                });

                edit_dis.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            edit_dis.addTextChangedListener(textWatcher3);
                        } else {
                            edit_dis.removeTextChangedListener(textWatcher3);
                        }
                    }
                });

                edit_discounts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            edit_discounts.addTextChangedListener(textWatcher4);
                        } else {
                            edit_discounts.removeTextChangedListener(textWatcher4);
                        }
                    }
                });
            }


            // Numbering is 1-based: the third row shows "3".
            tv_number.setText("" + (i + 1));
            final Button btn_inform = view.findViewById(R.id.btn_inform);
            // Only the last row shows the add button, so new rows are always appended at the end.
            if (i == addViewList.size() - 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else {
                btn_inform.setVisibility(View.GONE);
            }
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            // For mType 2 with bizUpdateFlag 0, the add button is hidden even on the last row.
            if (mType == 2) {
                if (bizUpdateFlag == 0) {
                    btn_inform.setVisibility(View.GONE);
                }
            }
            btn_inform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPartsView(rl_detail, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });
            // The same condition also hides the remove control, so rows cannot be added or
            // removed.
            if (mType == 2) {
                if (bizUpdateFlag == 0) {
                    view.findViewById(R.id.tv_remove).setVisibility(View.GONE);
                }
            }
            final int position = i;
            view.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_detail.removeView(addViewList.get(position));
                    // remove(Object) drops this exact view, because View keeps reference equality.
                    addViewList.remove(addViewList.get(position));
                    // Rebinding after every removal is required because each remove listener holds
                    // the row index it was bound with. Without it, rows after the removed one
                    // would point one slot too far and remove the wrong row, or go out of range on
                    // the last one. It also renumbers the rows and moves the add button to the new
                    // last row.
                    initPartsViewMethod(rl_detail, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });
        }
    }

}
