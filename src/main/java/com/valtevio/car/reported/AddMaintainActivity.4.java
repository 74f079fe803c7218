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
import com.valtevio.car.car.MaintainBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class AddMaintainActivity extends BaseActivity {

    MaintainBean maintainBean;
    private ApplyMaintenance applyMaintenance;
    private CarInfoBean carInfoBean;
    private StartCarBean startCarBean;
    List<View> vaiViewList = new ArrayList<View>();
    List<View> manHourViewList = new ArrayList<View>();//工时项目的项目列表

    private int mType;

    private int reportId;

    private int approveFlag = 0; //0 不需要审批,1 需要审批

    private LinearLayout rl_approval;

    private CopyBean copyBean;


    /**
     * Flattens copyBean into one pre-order list: each node is followed by all of its descendants,
     * with level 0 for top entries and one more per depth. copyBean and its getData() must be set
     * before this runs. A null children list ends that branch, and an empty one simply adds
     * nothing.
     */
    private  List<TreeModel> initDatas() {
        List<TreeModel> organizationLists = new ArrayList<TreeModel>();

        List<CopyBean.DataBean> dataBeanList = copyBean.getData();
        for (int i = 0; i < dataBeanList.size(); i++) {

            CopyBean.DataBean dataBean = dataBeanList.get(i);
            String label = dataBean.getLabel();
            int level = 0;

            int machinesize = 30;

            // Top entries get no Org_Str here. Only nodes from level 1 down get a path.
            TreeModel totop = new TreeModel(label, level, 1, machinesize);
            totop.setId(dataBean.getId());
            totop.setSuffix(dataBean.getSuffix());


            organizationLists.add(totop);

            List<CopyBean.DataBean.ChildrenBeanX> childBeanlist = dataBean.getChildren();
            if (childBeanlist == null) {
                continue;
            }
            for (int i1 = 0; i1 < childBeanlist.size(); i1++) {
                CopyBean.DataBean.ChildrenBeanX childBean = childBeanlist.get(i1);
                String secondLabel = childBean.getLabel();

                level = 1;

                TreeModel totop1 = new TreeModel(secondLabel, level, 1, 20);
                totop1.setId(childBean.getId());
                totop1.setSuffix(childBean.getSuffix());

                organizationLists.add(totop1);


                // Path example: top "A" with child "B" gives Org_Str "A/B".
                totop1.setOrg_Str(totop.getTitle() + "/" + secondLabel);

                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childreList = childBean.getChildren();
                if (childreList == null) {
                    continue;
                }
                for (int i2 = 0; i2 < childreList.size(); i2++) {


                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childreBean1 = childreList.get(i2);
                    String threeLabel = childreBean1.getLabel();

                    level = 2;


                    TreeModel totop2 = new TreeModel(threeLabel, level, 1, 10);
                    totop2.setId(childreBean1.getId());
                    totop2.setSuffix(childreBean1.getSuffix());


                    // Level 2 copies its parent's path unchanged, so a grandchild "C" under "A/B"
                    // also gets "A/B", not "A/B/C".
                    totop2.setOrg_Str(totop1.getOrg_Str());
                    organizationLists.add(totop2);


                    childreBean1.getSuffix();

                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childreList2 = childreBean1.getChildren();

                    if (childreList2 == null) {
                        continue;
                    }
                    for (int j = 0; j < childreList2.size(); j++) {

                        CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeanX = childreList2.get(j);
                        String fourLabel = childrenBeanX.getLabel();

                        level = 3;

                        TreeModel totop3 = new TreeModel(fourLabel, level, 1, 10);
                        totop3.setId(childrenBeanX.getId());
                        totop3.setSuffix(childrenBeanX.getSuffix());

                        // Level 3 appends the level-2 title, so "D" under "C" gets "A/B/C".
                        totop3.setOrg_Str(totop2.getOrg_Str() + "/" + totop2.getTitle());
                        organizationLists.add(totop3);

                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childList3 = childrenBeanX.getChildren();

                        if (childList3 == null) {
                            continue;
                        }
                        // Depths 4 and below are built recursively from level 4. totop2 is passed
                        // as the parent, so the first nodes there get "A/B/C" as their path too.
                        // buildTree adds to the same list and returns it, so this reassignment
                        // keeps the same list object.
                        organizationLists = buildTree(childList3,organizationLists,4, totop2) ;

                    }

                }
            }


        }

        return organizationLists;
    }

    /**
     * Appends childList3 and all descendants to organizationLists in pre-order, starting at the
     * given level. Each node's path is parentModel's path plus parentModel's title. The list is
     * changed in place, and the return value is the same list.
     */
    private  List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childList3, List<TreeModel> organizationLists, int level, TreeModel parentModel) {
        for (int i = 0; i < childList3.size(); i++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeanX = childList3.get(i);
            String fourLabel = childrenBeanX.getLabel();

            int level1 = level;


            TreeModel totop3 = new TreeModel(fourLabel, level1, 1, 10);
            totop3.setId(childrenBeanX.getId());
            totop3.setSuffix(childrenBeanX.getSuffix());
            totop3.setOrg_Str(parentModel.getOrg_Str() + "/" + parentModel.getTitle());

            // Adding a node before recursing keeps the parent ahead of its children in the flat
            // list.
            organizationLists.add(totop3);

            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childListChild = childrenBeanX.getChildren();


            if (childListChild == null) {
                continue;
            } else {
                // children sit one level deeper; siblings keep this level
                buildTree(childListChild, organizationLists, level + 1, totop3);
            }
        }
        return  organizationLists;
    }



    /**
     * Get whether you need to start the approval process
     */
    private void initApproval() {
        // Asks the server whether reports of bizType "3" need approval. The result decides whether
        // rl_approval is shown.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType","3");

        String weburl = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + weburl);
        mAbHttpUtil.get(weburl, params, new AbStringHttpResponseListener() {

            @Override

            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(),
                        "无法连接服务器！");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String s) {
                // getInfoData runs on every successful response, before any parsing. A non-200
                // code or bad JSON still loads the form. A network failure only shows a toast and
                // never reaches this call.
                getInfoData();
                LogDog.i("获取是否需要审批流程:" + s);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // approveFlag keeps its default 0 unless the server answers code 200 with
                    // data.approveFlag. A missing field throws and is only logged.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        approveFlag = data.getInt("approveFlag");
                        if (approveFlag == 1) {
                            rl_approval.setVisibility(View.VISIBLE);
                            // Message 6 is only posted when approval is required, 1500 ms after
                            // rl_approval is shown.
                            mHandler.sendEmptyMessageDelayed(6,1500);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:" + e.getLocalizedMessage());
                }
            }
        });
    }

    private TextView et_oil_carNumber2;

    /**
     * Get user-bound vehicle data
     */
    private void getData1(Context context) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(url);
        // The timeout is set on the shared AbHttpUtil instance, so later requests made through it
        // also use 10000 ms.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    String code = jsonObject.getString("code");
                    // getString also turns a numeric code into text, so both 200 and "200" pass.
                    // Any other code, or a missing data object, ends quietly with no toast.
                    if (!code.equals("200")) {
                        return;
                    }
                    if (!jsonObject.has("data")) {
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    carInfoBean = gson.fromJson(data.toString(),
                            new TypeToken<CarInfoBean>() {
                            }.getType());
                    LogDog.e("绑定车辆:" + carInfoBean.getVehicleName());
                    et_oil_carNumber2.setText(carInfoBean.getVehicleName());
                    int vehicleId = carInfoBean.getVehicleId();
                    // startCarBean must already exist. Otherwise the exception lands in the catch
                    // below, and the cycle configuration is never requested.
                    startCarBean.setVehicleId(vehicleId);
                    // The cycle configuration is only fetched after the bound vehicle is known,
                    // because it needs that vehicleId.
                    getConfigData(vehicleId);//获取保养周期配置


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

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddMaintainActivity.this, content);
            }
        });

    }

    /**
     * Obtain maintenance cycle configuration vehicleId
     */
    private void getConfigData(int vehicleId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getUpkeepCycleConfig";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        params.put("vehicleId", vehicleId);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    String code = jsonObject.getString("code");
                    if (!code.equals("200")) {
                        return;
                    }
                    if (!jsonObject.has("data")) {
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    maintainBean = gson.fromJson(data.toString(),
                            new TypeToken<MaintainBean>() {
                            }.getType());

                    LogDog.e("保养周期配置:" + maintainBean.toString());
                    // The end date is only worked out when applyMaintenance is already loaded. If
                    // it arrives later, maintainBean is available for that later step.
                    if (applyMaintenance != null) {
                        setEndTime(applyMaintenance.getStartDate());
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

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddMaintainActivity.this, content);
            }
        });

    }

    /**
     * Add parts detail
     */
    private void addAccessoryDetail(LinearLayout layout_add, ImageView iv_add_parts, SysFieldForm sysForm) {

        // Any fieldName other than sysUpkeepReportPartList is treated as the man-hour section.
        // fieldName must not be null.
        String fieldName = sysForm.getFieldName();//配件项:sysUpkeepReportPartList
        int bizUpdateFlag = sysForm.getBizUpdateFlag();

        //配件项
        if (fieldName.equals("sysUpkeepReportPartList")) {
            // The first tap on a section creates its first row. Later taps only fold or unfold the
            // rows already there.
            if (vaiViewList.size() == 0) {
                // When mType is not 0 and the field has bizUpdateFlag 0, an empty section stays
                // empty, so no row can be started.
                if (mType != 0) {
                    if (bizUpdateFlag == 0) {
                        return;
                    }
                }
                addPartsView(layout_add, iv_add_parts, vaiViewList, 0,sysForm);
            } else {
                // Folding hides the rows but keeps them in vaiViewList, so their contents are
                // kept.
                if (layout_add.getVisibility() == View.VISIBLE) {
                    layout_add.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    layout_add.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }

        } else {//工时项目
            if (manHourViewList.size() == 0) {
                if (mType != 0) {
                    if (bizUpdateFlag == 0) {
                        return;
                    }
                }
                addPartsView(layout_add, iv_add_parts, manHourViewList, 1,sysForm);
            } else {
                if (layout_add.getVisibility() == View.VISIBLE) {
                    layout_add.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    layout_add.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }

        }

    }

    /**
     * 动态添加view
     *
     * @param layout_add     添加view的大容器
     * @param addViewList
     */
    private void addPartsView(LinearLayout layout_add, ImageView iv_add_parts, List<View> addViewList, int type,SysFieldForm sysFieldForm) {

        // type 0 rows use the parts layout with a name picker. Other types use the man-hour
        // layout.
        View item = null;
        if (type == 0) {
            item = LayoutInflater.from(this).inflate(
                    R.layout.service_parts_item1, null, false);
        } else {
            item = LayoutInflater.from(this).inflate(
                    R.layout.service_parts_item, null, false);
        }
        // The row is added to both the container and the list in the same order, so list positions
        // match child order in layout_add.
        layout_add.addView(item);
        addViewList.add(item);

        // Every row is bound again, not only the new one. Numbering, the add button on the last
        // row, and the position used by remove all depend on the current list.
        initPartsViewMethod(layout_add, iv_add_parts, addViewList, type,sysFieldForm);

    }

    private void initPartsViewMethod(LinearLayout layout_add, ImageView iv_add_parts, List<View> addViewList, int type,SysFieldForm sysFieldForm) {

        // An empty list shows the add icon. This happens after the last row is removed, and the
        // next section tap then starts a new first row.
        if (addViewList.size() == 0) {
            iv_add_parts.setImageResource(R.drawable.via_add);
        } else {
            iv_add_parts.setImageResource(R.drawable.icon_up);
        }

        for (int i = 0; i < addViewList.size(); i++) {
            // position is fixed at bind time. It stays correct because every removal binds all
            // rows again with their new indexes.
            final int position = i;
            View itemView = addViewList.get(i);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);

            if (type == 0) {
                tv_title.setText("配件名称");
                EditText edit_name = (EditText) itemView.findViewById(R.id.edit_name);
                // The name cannot be typed. Tapping it opens the parts picker through
                // peiJianMingXiClick, which fills the field.
                edit_name.setFocusable(false);
                edit_name.setFocusableInTouchMode(false);
                ImageView iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
                edit_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the name hides the delete icon and restores the tap-to-pick
                        // behaviour. A filled name shows the delete icon.
                        if (s.toString().isEmpty()) {
                            iv_delete.setVisibility(View.GONE);
                            edit_name.setFocusable(false);
                            edit_name.setFocusableInTouchMode(false);
                            edit_name.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    peiJianMingXiClick(sysFieldForm,edit_name);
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
                        // Setting "" triggers afterTextChanged above, which hides the delete icon.
                        edit_name.setText("");
                        edit_name.setFocusable(false);
                        edit_name.setFocusableInTouchMode(false);
                        edit_name.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                peiJianMingXiClick(sysFieldForm,edit_name);
                            }
                        });

                    }
                });
                edit_name.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        peiJianMingXiClick(sysFieldForm,edit_name);
                    }
                });

            } else {

                tv_title.setText("工时项目");
            }
            //2.数量
            EditText edit_number = (EditText) itemView.findViewById(R.id.edit_number);

            //3.单价
            EditText edit_price = (EditText) itemView.findViewById(R.id.edit_price);
            //4.金额
            EditText edit_sum = (EditText) itemView.findViewById(R.id.edit_sum);
            //5.折扣
            EditText edit_dis = (EditText) itemView.findViewById(R.id.edit_dis);
            //6.优惠金额
            EditText edit_discounts = (EditText) itemView.findViewById(R.id.edit_discounts);
            //7.合计金额
            EditText edit_receipts = (EditText) itemView.findViewById(R.id.edit_receipts);

            setEditStyle(edit_number);
            setEditStyle(edit_price);
            setEditStyle(edit_sum);
            setEditStyle(edit_discounts);
            setEditStyle(edit_receipts);
            setEditTextStyle(edit_dis);

            LogDog.e("reportId=" + reportId);
            // Automatic amount calculation is only wired for a new report (reportId 0). Rows of an
            // existing report keep whatever values they were given.
            if (reportId == 0) {

                TextWatcher numberTextWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The amount is only computed once both quantity and unit price have text.
                        // The price is checked after trimming here.
                        if (!TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                TextWatcher priceTextWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(edit_number.getText().toString().trim())) {
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                TextWatcher TextWatcher_Sum = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Here the price is checked without trimming, so a price of only spaces
                        // still passes.
                        if (!TextUtils.isEmpty(edit_price.getText().toString())) {
                            LogDog.e("金额为" + s.toString());
                            SetSumResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                TextWatcher TextWatcher_Dis = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LogDog.e("折扣率:" + s.toString());
                        // A discount change always recalculates the discounted and total amounts,
                        // even when the text is empty.
                        SetDisResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                TextWatcher TextWatcher_Money = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        LogDog.e("优惠金额:" + s.toString());
                        SetMoneyResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };


                // Each watcher is attached only while its own field has focus and is removed on
                // blur. Values that the calculations write into other fields do not fire those
                // fields' watchers, so one edit cannot start a chain of updates.
                edit_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                         @Override
                                                         public void onFocusChange(View v, boolean hasFocus) {
                                                             if (hasFocus) {
                                                                 // 监听文本框内容变化
                                                                 edit_number.addTextChangedListener(numberTextWatcher);
                                                             } else {
                                                                 edit_number.removeTextChangedListener(numberTextWatcher);
                                                             }
                                                         }
                                                     }

                );

                edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                        @Override
                                                        public void onFocusChange(View v, boolean hasFocus) {
                                                            if (hasFocus) {
                                                                // 监听文本框内容变化
                                                                edit_price.addTextChangedListener(priceTextWatcher);
                                                            } else {
                                                                edit_price.removeTextChangedListener(priceTextWatcher);
                                                            }
                                                        }
                                                    }

                );
                edit_sum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                      @Override
                                                      public void onFocusChange(View v, boolean hasFocus) {
                                                          if (hasFocus) {
                                                              // 监听文本框内容变化
                                                              edit_sum.addTextChangedListener(TextWatcher_Sum);
                                                          } else {
                                                              edit_sum.removeTextChangedListener(TextWatcher_Sum);
                                                          }
                                                      }
                                                  }

                );
                edit_dis.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                      @Override
                                                      public void onFocusChange(View v, boolean hasFocus) {
                                                          if (hasFocus) {
                                                              // 监听文本框内容变化
                                                              edit_dis.addTextChangedListener(TextWatcher_Dis);
                                                          } else {
                                                              edit_dis.removeTextChangedListener(TextWatcher_Dis);
                                                          }
                                                      }
                                                  }

                );
                edit_discounts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                            @Override
                                                            public void onFocusChange(View v, boolean hasFocus) {
                                                                if (hasFocus) {
                                                                    // 监听文本框内容变化
                                                                    edit_discounts.addTextChangedListener(TextWatcher_Money);
                                                                } else {
                                                                    edit_discounts.removeTextChangedListener(TextWatcher_Money);
                                                                }
                                                            }
                                                        }

                );


            }
            // Row numbers are 1-based and follow list order. Three rows show "1", "2" and "3".
            tv_number.setText("" + (i + 1));


            Button btn_inform = (Button) itemView.findViewById(R.id.btn_inform);
            // Only the last row shows the add button, so new rows are always appended at the end.
            if (position == addViewList.size() - 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else {
                btn_inform.setVisibility(View.GONE);
            }
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

            // With mType 2 and bizUpdateFlag 0, rows can be neither added nor removed.
            if (mType == 2 && bizUpdateFlag == 0) {
                btn_inform.setVisibility(View.GONE);
            }


            //点击添加按钮
            btn_inform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addPartsView binds every row again. The button moves to the new last row.
                    addPartsView(layout_add, iv_add_parts, addViewList, type,sysFieldForm);
                }
            });

            if (mType == 2 && bizUpdateFlag == 0) {
                itemView.findViewById(R.id.tv_remove).setVisibility(View.GONE);
            }

            //删除最后一条，那么上一条默认显示的是添加的按钮
            itemView.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same captured position indexes both the container and the list, which
                    // works because both are kept in the same order.
                    layout_add.removeView(addViewList.get(position));
                    addViewList.remove(addViewList.get(position));
                    initPartsViewMethod(layout_add, iv_add_parts, addViewList, type,sysFieldForm);
                }
            });

        }
    }

}
