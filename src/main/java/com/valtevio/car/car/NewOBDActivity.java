/*
 * Shows a paged troubleshooting guide for OBD indicator lights and looks up a device from the text
 * typed into edit. Two sets of parallel lists hold the pages: twoList with reasonList and
 * answerList for the old device type (nine pages), and oneList with oneReasonList and
 * oneAnswerList for the new type (five pages). The pager's page count is the sum of both image
 * lists. instantiateItem picks each page's image, and onPageSelected fills the cause and remedy
 * texts from the set that the position falls in. A lookup that returns a type stores it in isType,
 * empties the other set and reattaches the adapter, so only that type's pages remain.
 */
package com.valtevio.car.car;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class NewOBDActivity extends BaseActivity {
    ImageView ivReturn;
    Button btnBack;
    RelativeLayout relative;
    EditText edit;
    TextView confirm;
    ViewPager viewpager;
    ImageView pre;
    ImageView next;
    TextView bianhao;
    TextView lasttime;
    LinearLayout layout2;
    TextView textview1;
    LinearLayout layout3;
    TextView tv5;
    LinearLayout oneLayout;//新Obd
    LinearLayout twoLayout;//旧Obd

    /**
     * Created once in onCreate and reattached after a lookup; its count follows the current sizes
     * of oneList and twoList.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Parallel to twoList: entry i is the cause and remedy text for the old-device image at page
     * i.
     */
    List<String> reasonList = new ArrayList<>();
    List<String> answerList = new ArrayList<>();

    /**
     * Drawable ids of the indicator images, oneList for the new device type and twoList for the
     * old; a lookup empties one of them.
     */
    List<Integer> oneList = new ArrayList<>();
    List<Integer> twoList = new ArrayList<>();

    /**
     * Cause and remedy texts parallel to oneList, read by onPageSelected at the position minus
     * twoList's size.
     */
    List<String> oneReasonList = new ArrayList<>();
    List<String> oneAnswerList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newobdlayout);
        // Binding must come before any field use below, and both init calls must fill the lists
        // before the adapter is set, because getCount and the first page read them.
        ButterKnife.bind(this);
        initData();
        initTwo();

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                //新+原Obd数量
                return twoList.size() + oneList.size();
            }

            // Before any lookup isType is null, so with 9 old and 5 new images, positions 0 to 8
            // show twoList and 9 to 13 show oneList entries 0 to 4. After a NEW lookup twoList is
            // empty and only positions 0 to 4 exist, each taking oneList at the same index. After
            // an OLD lookup only positions 0 to 8 exist, each taking twoList.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemview = LayoutInflater.from(NewOBDActivity.this).inflate(R.layout.newobdlayoutitem, container, false);
                GifImageView gi = itemview.findViewById(R.id.imageview);
                LogDog.i(position);
                switch (position) {
                    case 0:
                        if (isType == null || isType.isEmpty() || isType.equals("OLD")) {
                            gi.setBackgroundResource(twoList.get(position));
                            // Page 0 is shown without onPageSelected (at start and after a lookup
                            // sets the adapter again), so its layout is switched here; onPageSelected
                            // switches it for every other page.
                            oneLayout.setVisibility(View.GONE);
                            twoLayout.setVisibility(View.VISIBLE);
                        } else if (isType.equals("NEW")) {
                            // For the new type, page 0 is the first new-device image.
                            shwoObdIamgeView(gi, oneList.get(position));
                            oneLayout.setVisibility(View.VISIBLE);
                            twoLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // Pages 1 to 5 exist in both modes, so setObdData chooses the list by
                        // isType.
                        setObdData(position, gi);
                        break;
                    case 2:
                        setObdData(position, gi);
                        break;
                    case 3:
                        setObdData(position, gi);
                        break;
                    case 4:
                        setObdData(position, gi);
                        break;
                    case 5:
                        setObdData(position, gi);
                        break;
                    case 6:
                        // Pages 6 to 8 exist only while twoList holds nine entries, so they draw
                        // from twoList alone.
                        if (isType == null || isType.isEmpty() || isType.equals("OLD")) {
                            shwoObdIamgeView(gi, twoList.get(position));
                        }
                        break;
                    case 7:
                        if (isType == null || isType.isEmpty() || isType.equals("OLD")) {
                            shwoObdIamgeView(gi, twoList.get(position));
                        }
                        break;
                    case 8:
                        if (isType == null || isType.isEmpty() || isType.equals("OLD")) {
                            shwoObdIamgeView(gi, twoList.get(position));
                        }
                        break;
                    // Pages 9 to 13 exist only while both sets are loaded, before any lookup; they
                    // map to oneList indexes 0 to 4, e.g. page 11 shows oneList.get(2).
                    case 9:
                        shwoObdIamgeView(gi, oneList.get(0));
                        break;
                    case 10:
                        shwoObdIamgeView(gi, oneList.get(1));
                        break;
                    case 11:
                        shwoObdIamgeView(gi, oneList.get(2));
                        break;
                    case 12:
                        shwoObdIamgeView(gi, oneList.get(3));
                        break;
                    case 13:
                        shwoObdIamgeView(gi, oneList.get(4));
                        break;
                }
                // The inflated page is added to the container and returned as its own key, which
                // isViewFromObject matches by identity and destroyItem removes.
                container.addView(itemview);
                return itemview;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogDog.i("onPageSelected=" + position + ",isType=" + isType);
                // This must stay in step with instantiateItem. twoList's current size is where
                // the old-device pages end and the new-device pages begin.
                if (position < twoList.size()) {
                    // Old-device page: its texts come from reasonList and answerList at the same
                    // index, and the old-device instructions are shown.
                    textview1.setText(reasonList.get(position));
                    tv5.setText(answerList.get(position));
                    oneLayout.setVisibility(View.GONE);
                    twoLayout.setVisibility(View.VISIBLE);
                } else {
                    //新
                    textview1.setText(oneReasonList.get(position - twoList.size()));
                    // Worked example: before any lookup, page 10 reads index 10 - 9 = 1 of the
                    // new-device texts; after a NEW lookup twoList is empty, so page 1 reads index
                    // 1 - 0 = 1.
                    tv5.setText(oneAnswerList.get(position - twoList.size()));
                    oneLayout.setVisibility(View.VISIBLE);
                    twoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // onPageSelected does not fire for the initial page 0, so its texts are set here from the
        // old-device set, matching the image instantiateItem draws while isType is null.
        textview1.setText(reasonList.get(0));
        tv5.setText(answerList.get(0));
    }

    /**
     * Serves pages 1 to 5. A null, empty or OLD isType reads twoList and NEW reads oneList, both
     * at the page position; any other type leaves the image untouched.
     */
    private void setObdData(int position, ImageView gi) {
        if (isType == null || isType.isEmpty() || isType.equals("OLD")) {
            shwoObdIamgeView(gi, twoList.get(position));
        } else if (isType.equals("NEW")) {
            shwoObdIamgeView(gi, oneList.get(position));
        }
    }

    /**
     * Fills the new-device set with five images and their cause and remedy texts, added in
     * matching order so that index i of all three lists describes the same light state. It only
     * appends, so it is called again after a lookup only when oneList is empty.
     */
    private void initData() {
        oneList.add(R.drawable.obd_bright);
        oneList.add(R.drawable.obd_green);
        oneList.add(R.drawable.obd_read);
        oneList.add(R.drawable.obd_blue);
        oneList.add(R.drawable.obd_unbright);

        oneReasonList.add("OBD灯闪如上状态，表明OBD的工作正常。");
        oneAnswerList.add("OBD工作正常，可使用示例作业系统检车车辆定位是否正常。");
        oneReasonList.add("OBD闪灯如上状态，表示OBD的工作不正常，可能原因是：\n" +
                "1.设备点火不足3分钟  2. 车辆位置在高楼大厦下或者室内停车场等，信号遮挡严重3. OBD接口位置靠里，信号遮挡严重，导致定位困难\n");
        oneAnswerList.add("1.等待3分钟左右再观察2. 开到开阔无遮挡的位置，或开动车辆，加快定位3. 通过延长线将设备放到中控台或窗口附近。");
        oneReasonList.add("1.SIM卡接触不良  2. SIM卡为不支持的运营商网络或处于欠费状态 \n");
        oneAnswerList.add("1. 拔下设备，将SIM卡拔出，重新插入，再重新连上OBD接口，等待3分钟观察2. 检查SIM卡是否为支持的运营商网络（支持移动/联通/电信4G，联通3G，移动2G。4G网络信号覆盖最优，2G网络信道繁忙，联网最慢）。SIM卡是否处于激活状态，是否欠费。");
        oneReasonList.add("OBD闪灯如上状态，表示OBD的工作不正常，可能原因是：\n" +
                "1.通电未达到3分钟2. OBD未完全插好3.车辆不支持读取OBD信息。\n");
        oneAnswerList.add("1. 通电后等待三分钟再观察2.检查OBD接口是否送到，OBD设备是否完全插入接口3.车辆型号较老，观察是否可以正常在线，正常在线则无需更换。");
        oneReasonList.add("OBD闪灯如上状态，表示OBD的工作不正常，可能原因是：\n" +
                "1.车辆未点火2. OBD接口无电源3.设备故障。\n");
        oneAnswerList.add("1. 点火观察2.检修车辆OBD接口是否正常供电3.更换设备。");
    }

    /**
     * Fills the old-device set with nine images, nine causes and nine remedies in matching order;
     * several neighbouring states share identical text. Like initData it only appends, so a refill
     * waits until twoList is empty.
     */
    private void initTwo() {
        twoList.add(R.drawable.obd1);
        twoList.add(R.drawable.obd2);
        twoList.add(R.drawable.obd3);
        twoList.add(R.drawable.obd4);
        twoList.add(R.drawable.obd5);
        twoList.add(R.drawable.obd6);
        twoList.add(R.drawable.obd7);
        twoList.add(R.drawable.obd8);
        twoList.add(R.drawable.obd9);

        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n" +
                "1.供电问题；2.汽车未点火。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作正常。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作正常。红灯不亮可能原因是：\n" +
                "1.OBD不支持该汽车协议；2.利旧的OBD设备（该OBD原先工作于追踪器模式）");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n" +
                "1.OBD内的SIM卡接触不良；2.OBD内的SIM卡资费不够。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n" +
                "1.OBD内的SIM卡接触不良；2.OBD内的SIM卡资费不够。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n" +
                "1.OBD内的SIM卡接触不良；2.OBD内的SIM卡资费不够。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n" +
                "1.OBD内的SIM卡接触不良；2.OBD内的SIM卡资费不够。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n" +
                "1.车辆处于地下室；2.OBD设备上覆盖了屏蔽层，无法与GPS同步。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n" +
                "1.车辆处于地下室；2.OBD设备上覆盖了屏蔽层，无法与GPS同步。");

        answerList.add("如果汽车已经点火启动，三个指示灯仍然不亮，一定是没有供电。请去4S店定位检修，确保OBD端口供电正常。");
        answerList.add("OBD工作正常，可使用作业系统检查车辆定位是否正常。");
        answerList.add("OBD工作于追踪器模式，数据可以正常上报。如果需要可以尝试修改到乘用车工作模式");
        answerList.add("1.从车辆上拔出OBD设备，取出SIM卡，检查是否有氧化现象（如果有，则清理一下氧化层）。重新插入SIM卡，插入到汽车的OBD接口。检查OBD能否正常工作；如果还是不行，找一张移动的SIM卡插入到OBD设备，检查obd设备是否工作正常。如果使用移动的卡工作正常，请联系总部系统管理员。");
        answerList.add("1.从车辆上拔出OBD设备，取出SIM卡，检查是否有氧化现象（如果有，则清理一下氧化层）。重新插入SIM卡，插入到汽车的OBD接口。检查OBD能否正常工作；如果还是不行，找一张移动的SIM卡插入到OBD设备，检查obd设备是否工作正常。如果使用移动的卡工作正常，请联系总部系统管理员。");
        answerList.add("1.此时可能服务器接口有问题，请在OBD群反馈问题，或者直接联系系统管理员处理。");
        answerList.add("1.此时可能服务器接口有问题，请在OBD群反馈问题，或者直接联系系统管理员处理。");
        answerList.add("1.如果是在地下室，可以不做任何处理。2.如果是OBD上覆盖了金属材料，请移除或者使用OBD延长线将OBD固定在较开阔区域。");
        answerList.add("1.如果是在地下室，可以不做任何处理。2.如果是OBD上覆盖了金属材料，请移除或者使用OBD延长线将OBD固定在较开阔区域。");
    }


    /**
     * 展示OBD指示灯状态
     */
    private void shwoObdIamgeView(ImageView imageView, int image) {
        // image is a drawable resource id taken from oneList or twoList.
        imageView.setImageResource(image);
    }

    /**
     * Receives the clicks wired by the view binder and tells them apart by view id; the return
     * icon and the back button both close the activity.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.confirm:
                Utils.hideKeyBoard(NewOBDActivity.this);
                // The trimmed text is sent as the alias even when it is empty; the server's reply
                // decides what follows.
                String alias = edit.getText().toString().trim();
                getobdnumbyLicenseplate(alias);
                break;
            case R.id.pre:
                // The arrows move one page and stop at the ends. next recomputes the count from
                // the current list sizes, e.g. 9 after an OLD lookup, which makes page 8 the last.
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                }
                break;
            case R.id.next:
                int count = oneList.size() + twoList.size();
                if (viewpager.getCurrentItem() != (count - 1)) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                }
                break;
        }
    }

    /**
     * Collects only the name of each pair, in order, and drops the values.
     */
    private List<String> pairtostringlist(List<BasicNameValuePair> list) {
        List<String> temp = new ArrayList<>();
        for (BasicNameValuePair pair : list) {
            temp.add(pair.getName());
        }
        return temp;
    }

    /**
     * Device type from the last lookup that returned one; it is null until then, and page images
     * are chosen from it.
     */
    private String isType;

    /**
     * Queries the server for the device matching alias. On success it shows the device's number
     * and last online time and switches the guide to the returned type.
     */
    private void getobdnumbyLicenseplate(String alias) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        Utils.readOAuth(this);
        params.put("alias", alias);
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/gps/getObdCodeAndTime", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        // The dialog cannot be cancelled by the user; onSuccess and onFailure
                        // dismiss it.
                        showProgressDialog(NewOBDActivity.this, "正在查询", false);
                    }


                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("content:" + content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Any code other than 200 shows the server's msg as a toast instead.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                bianhao.setText("编号：" + data.getString("licensePlate"));
                                lasttime.setText("最近上线时间：" + data.getString("utcDate"));
                                layout2.setVisibility(View.VISIBLE);
                                // Without a type field, isType keeps its previous value and the
                                // pages stay as they are.
                                if (!data.isNull("type")) {
                                    isType = data.getString("type");
                                    if (isType.equals("NEW")) {
                                        LogDog.i("单");
                                        // Dropping the old-device set makes the count 5 and the
                                        // offset in onPageSelected zero, so pages 0 to 4 map
                                        // straight to oneList.
                                        twoList.clear();
                                        reasonList.clear();
                                        answerList.clear();
                                        // After an earlier OLD lookup, oneList and its texts were
                                        // cleared, so they are refilled here; a repeated NEW
                                        // lookup keeps them and adds no duplicates.
                                        if (oneList.size() == 0) {
                                            initData();
                                        }
                                        // Setting the adapter again makes the pager rebuild every
                                        // page from the trimmed lists; the texts are set by hand
                                        // because onPageSelected does not fire for page 0 here.
                                        viewpager.setAdapter(pagerAdapter);
                                        viewpager.setCurrentItem(0);
                                        textview1.setText(oneReasonList.get(0));
                                        tv5.setText(oneAnswerList.get(0));
                                        LogDog.i(viewpager.getCurrentItem());

                                    } else if (isType.equals("OLD")) {
                                        LogDog.i("双");
                                        // Dropping the new-device set leaves nine pages, so pages
                                        // 9 to 13 are no longer reached.
                                        oneList.clear();
                                        oneReasonList.clear();
                                        oneAnswerList.clear();
                                        if (twoList.size() == 0) {
                                            initTwo();
                                        }
                                        pagerAdapter.notifyDataSetChanged();
                                        viewpager.setAdapter(pagerAdapter);
                                        textview1.setText(reasonList.get(0));
                                        tv5.setText(answerList.get(0));
                                    }
                                }
                            } else {
                                Toast.makeText(NewOBDActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the dialog is still dismissed
                            // below because the dismissal sits outside the try.
                            e.printStackTrace();
                        }
                        cancelProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // A failure only dismisses the dialog and logs the status; the user sees
                        // no message.
                        cancelProgressDialog();
                        LogDog.e("content:" + content);
                        LogDog.e("statusCode:" + statusCode);
                    }
                });
    }

    private ProgressDialog mProgressDialog;

    /**
     * The dialog is reused while it exists. setCancelable takes the same flag as touch-outside, so
     * passing false makes the dialog impossible to cancel.
     */
    public void showProgressDialog(Context context, String msg, boolean isCanceledOnTouchOutside) {

        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(isCanceledOnTouchOutside);
        mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        mProgressDialog.setMessage(msg);

        mProgressDialog.show();

    }

    // 关闭dialog
    public void cancelProgressDialog() {
        // Nulling the reference after dismissal makes the next showProgressDialog build a fresh
        // dialog; with no dialog, this does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    // 隐藏键盘事件
    public void hideSoftInputView() {
        // The keyboard is hidden only when the window's soft input mode is not the hidden state
        // and a view has focus, whose window token the hide call needs.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        int p = getWindow().getAttributes().softInputMode;
        if (p != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
