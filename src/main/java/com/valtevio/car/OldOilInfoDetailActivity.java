/*
 * Shows one refuelling record fetched from the server by the id passed in the launching Intent.
 * onCreate binds the views, then loadData sends a GET request and copies the JSON data object
 * field by field into an OilInfo, which goes to init on success. init fills the text views,
 * reveals the fuel-card rows only for non-empty values, builds the before and after photo grids,
 * and loads the vehicle image. Tapping any photo opens ImageLookActivity with its path; the back
 * button closes the screen and the add label starts NewAddOilInfo.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.bumptech.glide.Glide;
import com.valtevio.car.adapter.WeibaoXianQinAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

/**
 * 加油详情
 */

public class OldOilInfoDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_oil_type2;//油箱类型
    private TextView tv_oil_licensePlateNumber;//车牌号
    private TextView tv_add;
    private TextView tv_account;
    private TextView tv_oil_carNumber;//车号
    private TextView tv_oil_type;//加油型号
    private TextView tv_oil_unit_price;//单价
    private TextView tv_oil_price;//总价
    private TextView tv_pay_type;//付款方式
    private TextView tv_longitude;//公里数
    private TextView tv_latitude;//加油时间
    private TextView tv_state;//加油状态
    private TextView tv_oil_addr;//加油地址
    private TextView tv_note;//加油备注
    private GridView gridView_photo;//加油照片
    private GridView gridView_ago_photo;//加油之前的照片
    private TextView tv_photo;//加油之后照片个数
    private TextView tv_ago_photo;//加油之前照片个数
    private RoundImageView img_oil;//车辆形象照片
    /**
     * Rl_title and Rl_info frame the after-refuel photo section and Rl_ago_info the before-refuel
     * one; init shows or hides them depending on whether each photo list has entries.
     */
    private RelativeLayout Rl_title, Rl_info, Rl_ago_info;
    private LinearLayout ll_accessory; //附件LL
    private LinearLayout ll_car_number;//油卡号
    private TextView tv_car_number;
    private View view_car_number;
    private LinearLayout ll_car_balance;//油卡余额
    private TextView tv_car_balance;
    private View view_car_balance;
    private Button btn_back;
    private TextView tv_oil_liter;//加油升数
    /**
     * Separator that init hides, together with ll_accessory, once after-refuel photos are present.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_oil_info_detail);
        // Views must be bound before loadData runs, because its success callback writes into them
        // through init.
        findView();

        if (getIntent() != null) {
            // 0 is the default when the extra is absent, so it also marks "no record": no request
            // is sent and the layout keeps its initial text.
            int oilId = getIntent().getIntExtra("oilId", 0);
            if (oilId != 0) {
                loadData(oilId);
            }
        }
    }

    /**
     * Looks up every view once and registers this activity as the click handler for tv_add and
     * btn_back only, which are the two ids onClick handles.
     */
    private void findView() {
        Rl_ago_info = (RelativeLayout) findViewById(R.id.Rl_ago_info);

        ll_car_number = (LinearLayout) findViewById(R.id.ll_car_number);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        view_car_number = findViewById(R.id.view_car_number);

        ll_car_balance = (LinearLayout) findViewById(R.id.ll_car_balance);
        tv_car_balance = (TextView) findViewById(R.id.tv_car_balance);
        view_car_balance = findViewById(R.id.view_car_balance);

        tv_oil_liter = (TextView) findViewById(R.id.tv_oil_liter);

        view = findViewById(R.id.view);
        ll_accessory = (LinearLayout) findViewById(R.id.ll_accessory);
        Rl_title = (RelativeLayout) findViewById(R.id.Rl_title);
        Rl_info = (RelativeLayout) findViewById(R.id.Rl_info);
        gridView_photo = (GridView) findViewById(R.id.gridView_photo);
        gridView_ago_photo = (GridView) findViewById(R.id.gridView_ago_photo);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_ago_photo = (TextView) findViewById(R.id.tv_ago_photo);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_oil_carNumber = (TextView) findViewById(R.id.tv_oil_carNumber);
        tv_oil_type2 = (TextView) findViewById(R.id.tv_oil_type2);
        tv_oil_type = (TextView) findViewById(R.id.tv_oil_type);
        tv_oil_unit_price = (TextView) findViewById(R.id.tv_oil_unit_price);
        tv_oil_price = (TextView) findViewById(R.id.tv_oil_price);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_longitude = (TextView) findViewById(R.id.tv_longitude);
        tv_latitude = (TextView) findViewById(R.id.tv_latitude);
        tv_oil_addr = (TextView) findViewById(R.id.tv_oil_addr);
        tv_note = (TextView) findViewById(R.id.tv_note);
        img_oil = (RoundImageView) findViewById(R.id.img_oil);
        tv_oil_licensePlateNumber = (TextView) findViewById(R.id.tv_oil_licensePlateNumber);
        btn_back = (Button) findViewById(R.id.btn_back);

        tv_add.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * Makes the fuel-card number row, its text and its separator visible and shows the given
     * value; init calls it only for a non-empty number, so otherwise the row keeps whatever
     * visibility the layout gives it.
     */
    private void carNunmberShow(String carCode) {
        ll_car_number.setVisibility(View.VISIBLE);
        tv_car_number.setVisibility(View.VISIBLE);
        tv_car_number.setText(carCode);
        view_car_number.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as carNunmberShow, for the fuel-card balance row; the parameter carries the
     * balance text despite its name.
     */
    private void carNBalanceShow(String carCode) {
        ll_car_balance.setVisibility(View.VISIBLE);
        tv_car_balance.setVisibility(View.VISIBLE);
        tv_car_balance.setText(carCode);
        view_car_balance.setVisibility(View.VISIBLE);
    }


    /**
     * Fetches the record asynchronously. The loading indicator shown here is dismissed in both
     * onFailure and onSuccess, and the screen is filled only when the response parses and reports
     * code 200.
     */
    private void loadData(int oilId) {
        showLoading();
        AbRequestParams mAbRequestParams = new AbRequestParams();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Timeout in milliseconds: 10 * 1000 is 10 seconds.
        mAbHttpUtil.setTimeout(10 * 1000);
        // The id is appended directly to the base and path constants, so an id of 57 makes the URL
        // end in "57".
        String url = Constants.URL_SERVER2 + Constants.GET_OIL_DETAILS + oilId;
        LogDog.e("url=" + url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the content is only logged; the user sees no message and the views
                // stay unfilled.
                dismissLoading();
                LogDog.i("加油记录详情:" + content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("加油记录详情:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing or non-integer code throws JSONException and lands in the catch
                    // below; any other code shows the server's msg text as a toast.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        OilInfo oilInfo = new OilInfo();
                        // Most optional fields are guarded with both has and isNull, so an absent
                        // or JSON-null value leaves the OilInfo property unset, and init then
                        // skips it or shows it blank.
                        if (jsonObject2.has("receiptCode") && !jsonObject2.isNull("receiptCode")) {
                            String receiptCode = jsonObject2.getString("receiptCode");
                            oilInfo.setReceiptCode(receiptCode);
                        }

                        // A few keys here are checked with has only; getInt throws JSONException
                        // when the value is not a number, and the catch then aborts the whole
                        // parse.
                        if (jsonObject2.has("oilId"))
                            oilInfo.setOilId(jsonObject2.getInt("oilId"));

                        if (jsonObject2.has("userName"))
                            oilInfo.setAccount(jsonObject2.getString("userName"));

                        if (jsonObject2.has("nickName"))
                            oilInfo.setNickName(jsonObject2.getString("nickName"));

                        // createTime is stored twice: here as the oil date, and again below as the
                        // creation time that init displays.
                        if (jsonObject2.has("createTime"))
                            oilInfo.setOilDate(jsonObject2.getString("createTime"));

                        if (jsonObject2.has("vehicleAlias"))
                            oilInfo.setCarCode(jsonObject2.getString("vehicleAlias"));

                        if (jsonObject2.has("oilSite") && !jsonObject2.isNull("oilSite"))
                            oilInfo.setAddr(jsonObject2.getString("oilSite"));

                        if (jsonObject2.has("picture") && !jsonObject2.isNull("picture"))
                            oilInfo.setImgPath(jsonObject2.getString("picture"));

                        if (jsonObject2.has("oilNumber") && !jsonObject2.isNull("oilNumber"))
                            oilInfo.setOilNumber(jsonObject2.getString("oilNumber"));

                        if (jsonObject2.has("oilCardBalance") && !jsonObject2.isNull("oilCardBalance"))
                            oilInfo.setOilCardBalance(jsonObject2.getString("oilCardBalance"));

                        if (jsonObject2.has("oilQuantity") && !jsonObject2.isNull("oilQuantity"))
                            oilInfo.setOilQuantity(jsonObject2.getString("oilQuantity"));

                        // The comma-separated URL string becomes the list behind the grid. For
                        // example, "a.jpg,b.jpg" gives two entries, an empty string gives one
                        // empty entry because split keeps a single element, and trailing commas
                        // are dropped.
                        if (jsonObject2.has("pictureFileUrls") && !jsonObject2.isNull("pictureFileUrls")) {
                            oilInfo.setPictureFileUrls(jsonObject2.getString("pictureFileUrls"));
                            String[] arr = oilInfo.getPictureFileUrls().split(",");
                            // Copied into an ArrayList because Arrays.asList returns a fixed-size
                            // view backed by the array.
                            List<String> list = new ArrayList<String>(arr.length);
                            list.addAll(Arrays.asList(arr));
                            oilInfo.setPictureFileIdList(list);
                        }

                        // Same splitting for the before-refuel photo URLs, which feed the second
                        // grid.
                        if (jsonObject2.has("beforeRefuelImageFileUrls") && !jsonObject2.isNull("beforeRefuelImageFileUrls")) {
                            oilInfo.setBeforeRefuelImageFileUrls(jsonObject2.getString("beforeRefuelImageFileUrls"));
                            String[] arr = oilInfo.getBeforeRefuelImageFileUrls().split(",");
                            List<String> list = new ArrayList<String>(arr.length);
                            list.addAll(Arrays.asList(arr));
                            oilInfo.setBeforeRefuelImageFileUrIdList(list);
                            LogDog.e(oilInfo.getPictureFileIdList());
                        }

                        if (jsonObject2.has("longitude") && !jsonObject2.isNull("longitude"))
                            oilInfo.setLongitude(jsonObject2.getString("longitude"));

                        if (jsonObject2.has("latitude") && !jsonObject2.isNull("latitude"))
                            oilInfo.setLatitude(jsonObject2.getString("latitude"));

                        if (jsonObject2.has("oilType"))
                            oilInfo.setOiltye2(jsonObject2.getString("oilType"));

                        if (jsonObject2.has("payment"))
                            oilInfo.setPayType2(jsonObject2.getString("payment"));

                        if (jsonObject2.has("createTime") && !jsonObject2.isNull("createTime"))
                            oilInfo.setCreateTime(jsonObject2.getString("createTime"));

                        // Stored as an Integer; init maps 0 to full and any other value to not
                        // full.
                        if (jsonObject2.has("fuelTankStatus") && !jsonObject2.isNull("fuelTankStatus")) {
                            oilInfo.setFuelTankStatus(jsonObject2.getInt("fuelTankStatus"));
                        }

                        if (jsonObject2.has("dashboardMileage") && !jsonObject2.isNull("dashboardMileage")) {
                            oilInfo.setDashboardMileage(jsonObject2.getString("dashboardMileage"));
                        }

                        if (jsonObject2.has("remark") && !jsonObject2.isNull("remark")) {
                            oilInfo.setRemark(jsonObject2.getString("remark"));
                        }

                        if (jsonObject2.has("vehicleName") && !jsonObject2.isNull("vehicleName")) {
                            oilInfo.setLicensePlateNumber(jsonObject2.getString("vehicleName"));
                        }

                        if (jsonObject2.has("oilPrice") && !jsonObject2.isNull("oilPrice")) {
                            oilInfo.setOilUnitPrice(jsonObject2.getString("oilPrice"));
                        }

                        if (jsonObject2.has("oilAmount") && !jsonObject2.isNull("oilAmount")) {
                            oilInfo.setOilPrice(jsonObject2.getString("oilAmount"));
                        }

                        // Reached only when every parse step above succeeds, so a single bad field
                        // leaves the whole screen unfilled.
                        OldOilInfoDetailActivity.this.init(oilInfo);
                    } else {
                        ToastUtil.showShortToast(OldOilInfoDetailActivity.this, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    // Covers both a body that is not JSON and a type mismatch in any field read
                    // above.
                    LogDog.e("加油记录详情:" + e.getLocalizedMessage());
                    AbToastUtil.showToast(OldOilInfoDetailActivity.this, "无法解析服务器返回数据!");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Pushes one parsed record into the views. Text fields receive the getter values directly,
     * while the fuel-card rows, the tank status and the photo sections change only when data is
     * present, so a sparse record leaves those parts as the layout defines them.
     */
    private void init(final OilInfo oil) {
        String oilNumber = oil.getOilNumber();//油卡号
        LogDog.e(oilNumber);
        // TextUtils.isEmpty is true for both null and "", so either one keeps the card-number row
        // unrevealed.
        if (!TextUtils.isEmpty(oilNumber)) {
            carNunmberShow(oilNumber);
        }

        String oilCardBalance = oil.getOilCardBalance();//油卡余额
        LogDog.e("油卡余额:" + oilCardBalance);
        if (!TextUtils.isEmpty(oilCardBalance)) {
            carNBalanceShow(oilCardBalance);
        }

        String oilLiter = oil.getOilQuantity();//加油升数（是字符串，没有转成double）

        tv_oil_liter.setText(oilLiter);

        // Display name and account are joined with a slash; for example, nickname "driver" and
        // account "d01" give "driver/d01".
        String userName = oil.getNickName() + "/" + oil.getAccount();

        tv_account.setText(userName);

        tv_oil_carNumber.setText(oil.getCarCode());

        tv_oil_type2.setText(oil.getOiltye2());//油箱类型

        tv_oil_type.setText(oil.getOilNO());//加油型号

        tv_oil_unit_price.setText(oil.getOilUnitPrice());//单价

        tv_oil_price.setText(oil.getOilPrice());//总价

        tv_pay_type.setText(oil.getPayType2());

        String mileage = oil.getDashboardMileage();//公里数Mileage

        // Mileage gets an explicit null guard; the other setText calls pass the getter value
        // through unchanged.
        tv_longitude.setText(mileage == null ? "" : mileage);

        String time = oil.getCreateTime();

        tv_latitude.setText(time);

        Integer fuelTankStatus = oil.getFuelTankStatus();//油箱状态

        // A null status leaves the label's layout text untouched; 0 shows 已加满 and any other value,
        // such as 1, shows 未加满.
        if (fuelTankStatus != null) {
            tv_state.setText(fuelTankStatus == 0 ? "已加满" : "未加满");
        }
        String addr = oil.getAddr();
        tv_oil_addr.setText(addr);//加油地址

        String remark = oil.getRemark();
        tv_note.setText(remark);//加油备注

        tv_oil_licensePlateNumber.setText(oil.getLicensePlateNumber());

        final List<String> pictureFileIdList = oil.getPictureFileIdList();

        // After-refuel photos: the count is shown against a fixed denominator, so three URLs give
        // "3/4".
        if (pictureFileIdList != null && pictureFileIdList.size() > 0) {//附件照片
            tv_photo.setText(pictureFileIdList.size() + "/4");
            WeibaoXianQinAdapter mAdapter = new WeibaoXianQinAdapter(this, pictureFileIdList);
            gridView_photo.setAdapter(mAdapter);
            // The click position indexes the same list the adapter was built from, so position 2
            // opens the third URL.
            gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = pictureFileIdList.get(position);
                    Intent itt = new Intent(OldOilInfoDetailActivity.this, ImageLookActivity.class);
                    itt.putExtra("path", path);
                    // Each preview launch here and below sends "load" as true alongside the path.
                    itt.putExtra("load", true);
                    startActivity(itt);
                }
            });

            // With photos present, the title and info blocks are shown and the attachment block
            // and separator are hidden; with none, only the title is hidden and the rest keep
            // their layout state.
            Rl_title.setVisibility(View.VISIBLE);
            Rl_info.setVisibility(View.VISIBLE);

            ll_accessory.setVisibility(View.GONE);

            view.setVisibility(View.GONE);
        } else {
            Rl_title.setVisibility(View.GONE);
        }


        // Before-refuel photos follow the same pattern, but the whole Rl_ago_info block is hidden
        // when the list is null or empty.
        final List<String> beforeRefuelImageFileUrIdList = oil.getBeforeRefuelImageFileUrIdList();
        if (beforeRefuelImageFileUrIdList != null && beforeRefuelImageFileUrIdList.size() > 0) {//加油前照片
            tv_ago_photo.setText(beforeRefuelImageFileUrIdList.size() + "/4");
            WeibaoXianQinAdapter mAdapter = new WeibaoXianQinAdapter(this, beforeRefuelImageFileUrIdList);
            gridView_ago_photo.setAdapter(mAdapter);
            gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = beforeRefuelImageFileUrIdList.get(position);
                    Intent itt = new Intent(OldOilInfoDetailActivity.this, ImageLookActivity.class);
                    itt.putExtra("path", path);
                    itt.putExtra("load", true);
                    startActivity(itt);
                }
            });
        } else {
            Rl_ago_info.setVisibility(View.GONE);
        }


        // Glide shows the autocloud placeholder while the vehicle image loads.
        Glide.with(this).load(oil.getImgPath()).placeholder(R.mipmap.autocloud).into(img_oil);
        img_oil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = oil.getImgPath();
                // Null and empty paths are both rejected here, so tapping the image without a URL
                // shows a toast instead of opening the viewer.
                if (path != null && !path.equals("")) {
                    Intent itt = new Intent(OldOilInfoDetailActivity.this, ImageLookActivity.class);
                    itt.putExtra("load", true);
                    itt.putExtra("path", path);
                    startActivity(itt);
                } else {
                    AbToastUtil.showToast(getApplicationContext(), "无法预览");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in findView reach this switch; any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_add:
                //点击新增 跳转到 加油
                startActivity(new Intent(this, NewAddOilInfo.class));
                break;
        }

    }
}
