package com.valtevio.car;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.mapapi.model.LatLng;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.util.DebounceUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.CustomizeGoodsAddView;
import com.valtevio.car.view.MyGridView;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddYongChe extends BaseActivity implements View.OnClickListener {

    private ListView lv2;
    private ListView lv3;
    private ListView lv_tu;
    private RelativeLayout ll1_1;

    private TextView tv1_1;
    private TextView tv_per;
    private EditText tv_per_address;
    private TextView tv_type;
    private TextView tv_car_type;
    private TextView tv_zhiding_car;
    private TextView tv_zhiding_driver;
    private LinearLayout ll_zhiding_driver;
    private LinearLayout ll_zhiding_car;
    private TextView tv_driver_red;
    private TextView tv_car_red;
    private TextView tv_paiche;
    private LinearLayout ll_paiche;
    private EditText tv_end_address;
    private TextView tv_end_time;
    private EditText tv_start_address;
    private TextView tv_depart_time;
    private TextView tv_depart_date;
    private TextView tv_over_date;
    private TextView tv_over_time;
    private EditText tv_shiyou;
    private CustomizeGoodsAddView customizeGoodsAddVie;
    private TextView tv_tu;
    private Button btn_inform;
    private TextView tv_remark;
    private TextView tv_ok1;
    private TextView tv_ok2;
    private TextView tv_ok3;

    private LinearLayout isolationcontainer;
    private LinearLayout ll_via;
    private EditText via_address;
    private TextView via_ok2;

    private ImageView iv_add;
    private ImageView iv_more;
    private ImageView iv_start_address;
    private MyGridView gridView;

    private AddPaiDanAddressAdapter addPaiDanAddressAdapter;
    private LatLng startLatLng, endLatLng;

    /**
     * Each watcher is held in a field so the same instance can be removed and re-added around
     * programmatic setText calls and focus changes.
     */
    private MyTextWatcherVai mMyTextWatcherVai = new MyTextWatcherVai();
    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();
    private MyTextWatcher3 mMyTextWatcher3 = new MyTextWatcher3();

    private UserBean bean;
    private String msg;
    private boolean isAddCarBoolean;
    /**
     * Position 2 combined with isAddCarBoolean is the one case that routes submission through
     * checkPDDriverSetting.
     */
    private int selectedPaiCheTypeposition;
    private SysPdDriverSetting sysPdDriverSetting;
    private List<DriverDispatch> list = new ArrayList<>();
    private List<PaiDanBean> addressList = new ArrayList<>();


    private double nowLatitude, nowLongitude;
    /**
     * Default city sent to the map picker.
     */
    private String city = "深圳";
    List<FileBean> mDeptList = new ArrayList<>();
    List<List<Approval>> ptApprovals = new ArrayList<>();
    /**
     * Switches validation and submission between the newCheckData/newSendInform pair and the
     * oldCheckData/sendInform pair.
     */
    boolean isFlaw;

    private void findview() {
        tv_driver_red = (TextView) findViewById(R.id.tv_driver_red);
        tv_car_red = (TextView) findViewById(R.id.tv_car_red);
        ll_zhiding_driver = (LinearLayout) findViewById(R.id.ll_zhiding_driver);
        ll_zhiding_car = (LinearLayout) findViewById(R.id.ll_zhiding_car);

        ll_paiche = (LinearLayout) findViewById(R.id.ll_paiche);
        tv_paiche = (TextView) findViewById(R.id.tv_paiche);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_inform = (Button) findViewById(R.id.btn_inform);

        lv_tu = (ListView) findViewById(R.id.lv_tu);

        lv2 = (ListView) findViewById(R.id.lv2);
        lv3 = (ListView) findViewById(R.id.lv3);

        ll_via = (LinearLayout) findViewById(R.id.ll_via);

        customizeGoodsAddVie = (CustomizeGoodsAddView) findViewById(R.id.custom);
        // Integer.MAX_VALUE leaves the quantity effectively unbounded from above.
        customizeGoodsAddVie.setMaxValue(Integer.MAX_VALUE);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_per = (TextView) findViewById(R.id.tv_per);
        tv_per_address = (EditText) findViewById(R.id.tv_per_address);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        tv_start_address = (EditText) findViewById(R.id.tv_start_address);
        iv_start_address = (ImageView) findViewById(R.id.iv_start_address);

        via_address = (EditText) findViewById(R.id.via_address);


        tv_end_address = (EditText) findViewById(R.id.tv_end_address);
        tv_depart_time = (TextView) findViewById(R.id.tv_depart_time);
        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        tv_over_date = (TextView) findViewById(R.id.tv_over_date);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_ok1 = (TextView) findViewById(R.id.tv_ok1);
        tv_ok2 = (TextView) findViewById(R.id.tv_ok2);
        tv_ok3 = (TextView) findViewById(R.id.tv_ok3);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_shiyou = (EditText) findViewById(R.id.tv_shiyou);
        tv_zhiding_car = (TextView) findViewById(R.id.tv_zhiding_car);
        tv_zhiding_driver = (TextView) findViewById(R.id.tv_zhiding_driver);
        gridView = (MyGridView) findViewById(R.id.gridView);
        ll1_1 = (RelativeLayout) findViewById(R.id.ll1_1);


        tv1_1 = (TextView) findViewById(R.id.tv1_1);
        isolationcontainer = (LinearLayout) findViewById(R.id.isolationcontainer);
        tv_tu = (TextView) findViewById(R.id.tv_tu);

        iv_add = (ImageView) findViewById(R.id.iv_add);
        via_ok2 = (TextView) findViewById(R.id.via_ok2);


        iv_add.setOnClickListener(this);

        via_ok2.setOnClickListener(this);

        tv_type.setOnClickListener(this);
        tv_paiche.setOnClickListener(this);
        tv_zhiding_driver.setOnClickListener(this);

        tv_shiyou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolours the button only when msg is "无审批流程": blue for non-empty text, red for
                // empty. A null msg leaves the colour alone. setSumbitBackgroundResource still
                // runs afterwards in every case.
                if (s != null && msg != null && !TextUtils.isEmpty(s.toString()) && msg.equals("无审批流程"))
                    btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
                else if (s != null && msg != null && TextUtils.isEmpty(s.toString())&& msg.equals("无审批流程"))
                    btn_inform.setBackgroundResource(R.drawable.selector_btn_r);
                setSumbitBackgroundResource();
            }
        });
        iv_more = (ImageView) findViewById(R.id.iv_more);

        ll1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The approver in this row cannot be changed, so a tap only explains why.
                ToastUtil.showShortToast(AddYongChe.this, "该审批人为管理员,不可设置");
            }
        });

        tv_car_type.setOnClickListener(AddYongChe.this);
        tv_zhiding_car.setOnClickListener(AddYongChe.this);

        btn_inform.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // upDataClick runs before any validation, on every tap that NoDoubleClickListener
                // lets through.
                upDataClick();
                //验证司机驾驶证/行驶证
                if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus()) {
                    boolean checkPDDriverSetting;
                    // Chooses the validator by isFlaw, the same switch submitData uses. Its result
                    // only gates checkPDDriverSetting in the new-vehicle case; the other branch
                    // calls submitData, which validates again on its own.
                    if (isFlaw)
                        checkPDDriverSetting = newCheckData();
                    else
                        checkPDDriverSetting = oldCheckData();
                    LogDog.e("checkPDDriverSetting="+checkPDDriverSetting);
                    //如果是新增车辆提交
                    if (isAddCarBoolean && selectedPaiCheTypeposition == 2) {
                        if (checkPDDriverSetting)
                            checkPDDriverSetting();
                    } else
                        submitData();
                }
                else
                    submitData();
            }
        });
        iv_more.setOnClickListener(this);
        tv_ok1.setOnClickListener(this);
        tv_ok2.setOnClickListener(this);
        tv_ok3.setOnClickListener(this);
        tv_depart_date.setOnClickListener(this);
        tv_over_date.setOnClickListener(this);
        tv_depart_time.setOnClickListener(this);
        tv_over_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_per.setOnClickListener(this);

        // Request code 1001 marks a start-address pick and 1002 an end-address pick. The 1000 ms
        // debounce keeps a double tap from opening the picker twice.
        DebounceUtils.setDebouncedClick(iv_start_address, 1000L , v -> {
            Intent intent = new Intent(this, MapPlaceChooseActivity.class);
            // The current position and city are passed so the picker can open around the user.
            intent.putExtra("nowLatitude", nowLatitude);
            intent.putExtra("nowLongitude", nowLongitude);
            intent.putExtra("city", city);
            startActivityForResult(intent, 1001);
        });
        DebounceUtils.setDebouncedClick( findViewById(R.id.iv_end_address), 1000L , v -> {
            Intent intent = new Intent(this, MapPlaceChooseActivity.class);
            intent.putExtra("nowLatitude", nowLatitude);
            intent.putExtra("nowLongitude", nowLongitude);
            intent.putExtra("city", city);
            startActivityForResult(intent, 1002);
        });

        /**
         * 重新进行监听，在valueChange里面得到返回值，下面做相应的业务逻辑处理
         */
        customizeGoodsAddVie.setOnValueChangeListene(new CustomizeGoodsAddView.OnValueChangeListener() {
            @Override
            public void onValueChange(int data) {
                LogDog.i(data);
                // A zero quantity only triggers a warning. The value is neither reset nor blocked
                // here.
                if (data == 0) {
                    Toast.makeText(AddYongChe.this, "您输入的数量为0,请重新输入", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // One adapter over addressList backs all three suggestion lists. Clearing addressList on a
        // focus change empties whichever list is showing, and the tapped list decides which field
        // gets the entry.
        addPaiDanAddressAdapter = new AddPaiDanAddressAdapter(addressList, AddYongChe.this);
        lv2.setAdapter(addPaiDanAddressAdapter);
        lv3.setAdapter(addPaiDanAddressAdapter);
        lv_tu.setAdapter(addPaiDanAddressAdapter);

        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //单机历史列表自动关闭
                lv3.setVisibility(View.GONE);
                //点击listView的时候清除监听
                tv_end_address.removeTextChangedListener(mMyTextWatcher3);
                //设置数据
                tv_end_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                // endLatLng is taken from the chosen suggestion, not parsed from the text, so it
                // always matches the picked entry.
                endLatLng = addressList.get(position).getLatLng();
                //设置焦点在最后
                tv_end_address.setSelection(tv_end_address.getText().toString().length());
                //关闭软键盘
                Utils.hideKeyBoard(AddYongChe.this);
                tv_ok3.setVisibility(View.VISIBLE);
                //重新添加监听
                tv_end_address.addTextChangedListener(mMyTextWatcher3);

            }
        });

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //单机历史列表自动关闭
                lv2.setVisibility(View.GONE);
                //点击listView的时候清除监听
                tv_start_address.removeTextChangedListener(mMyTextWatcher2);
                //设置数据
                tv_start_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                // startLatLng comes from the picked entry, the same way endLatLng does for the end
                // field.
                startLatLng = addressList.get(position).getLatLng();
                //设置焦点在最后
                tv_start_address.setSelection(tv_start_address.getText().toString().length());
                //关闭软键盘
                Utils.hideKeyBoard(AddYongChe.this);
                //重新添加监听
                tv_start_address.addTextChangedListener(mMyTextWatcher2);
                tv_ok2.setVisibility(View.VISIBLE);
                setSumbitBackgroundResource();
            }
        });
        // The watcher is attached only while the field has focus, so text set while it is
        // unfocused never reaches mMyTextWatcher2.
        tv_start_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_start_address.addTextChangedListener(mMyTextWatcher2);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_start_address.removeTextChangedListener(mMyTextWatcher2);
                    tv_ok2.setVisibility(View.GONE);
                }
                setSumbitBackgroundResource();
            }
        });
        // Unlike the start field, this clears addressList only when its own list lv3 is open. The
        // via field always clears it.
        tv_end_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_end_address.addTextChangedListener(mMyTextWatcher3);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_end_address.removeTextChangedListener(mMyTextWatcher3);
                    tv_ok3.setVisibility(View.GONE);
                    // addressList is cleared only when lv3 is open, so suggestions shown in
                    // another list survive this focus loss.
                    if (lv3.getVisibility() == View.VISIBLE) {
                        addressList.clear();
                        lv3.setVisibility(View.GONE);
                    }
                }
            }
        });

        via_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    via_address.addTextChangedListener(mMyTextWatcherVai);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    via_address.removeTextChangedListener(mMyTextWatcherVai);
                    via_ok2.setVisibility(View.GONE);
                    // Always clears the shared suggestions on focus loss, even if another list is
                    // showing them.
                    addressList.clear();
                    lv_tu.setVisibility(View.GONE);
                }
            }
        });

        lv_tu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //单机历史列表自动关闭
                lv_tu.setVisibility(View.GONE);
                //点击listView的时候清除监听
                via_address.removeTextChangedListener(mMyTextWatcherVai);
                //设置数据
                via_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                //设置焦点在最后
                via_address.setSelection(via_address.getText().toString().length());
                //关闭软键盘
                Utils.hideKeyBoard(AddYongChe.this);
                //重新添加监听
                via_address.addTextChangedListener(mMyTextWatcherVai);
                via_ok2.setVisibility(View.VISIBLE);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Expects msg to be set by this point, since it is dereferenced directly. With an
                // approval flow, the required fields must pass checkSubmitDate before an approver
                // can be picked.
                if (!checkSubmitDate() && msg.equals("有审批流程")) {
                    ToastUtil.showShortToast(AddYongChe.this, "请把带*项的数据填好后再选择审批人");
                    return;
                }

                // Without an approval flow the tap only shows this toast, because the block below
                // needs "有审批流程".
                if (msg.equals("无审批流程")) {
                    ToastUtil.showShortToast(AddYongChe.this, "只有当前当前审批人");
                }
                LogDog.i("点击了第" + position);
                // The clicked cell's own views are looked up, so selectDept writes into that cell
                // rather than the activity-level tv1_1.
                final TextView tv1_1 = (TextView) view.findViewById(R.id.tv1_1);
                TextView tv1_6 = (TextView) view.findViewById(R.id.tv1_5);
                if (msg.equals("有审批流程")){
                    // ptApprovals is indexed by grid position, so it must hold one approval list
                    // per grid cell, in the same order.
                    List<Approval> approvals = ptApprovals.get(position);
                    if (approvals.size() == 0) {
                        ToastUtil.showShortToast(AddYongChe.this, "请联系管理员配置审批人信息!");
                        return;
                    }
                    try {
                        mDeptList.clear();

                        for (int i = 0; i < approvals.size(); i++) {
                            Approval approval = approvals.get(i);
                            FileBean bean = null;
                            approval.getId();
                            if (approval.getClickExpand()) {
                                // For expandable entries both id and parentId must be decimal
                                // integer strings. Only IllegalAccessException is caught, so a
                                // NumberFormatException from parseInt escapes this handler.
                                bean = new FileBean(Integer.parseInt(approval.getId()),
                                        Integer.parseInt(approval.getParentId()), approval.getName());
                            } else {
                                // Non-expandable entries get a numeric id of 0 and keep their
                                // string id through setId, so only parentId has to parse here.
                                bean = new FileBean(0, Integer.parseInt(approval.getParentId()), approval.getName());
                                bean.setId(approval.getId());
                            }
                            bean.setClickExpand(approval.getClickExpand());
                            bean.setRoleName(approval.getRoleName());
                            bean.setId(approval.getId());
                            mDeptList.add(bean);
                        }
                        selectDept(tv1_1, tv1_6, position);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * isFlaw selects the new or old validate-and-send pair. Nothing is sent unless the matching
     * check returns true.
     */
    private void submitData() {
        if(isFlaw){
            if(newCheckData())
                newSendInform();
        }else{
            if (oldCheckData())
                sendInform();
        }
    }


    /**
     * "[0-9]*" also matches the empty string, so "" gives true. For example, "123" gives true,
     * while "12.5" and "-1" give false. A null argument throws when passed to matcher.
     */
    public boolean isNumeric(String str) {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
