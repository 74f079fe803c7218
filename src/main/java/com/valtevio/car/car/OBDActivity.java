/*
 * Shows a nine-page troubleshooting guide for OBD indicator-lamp patterns and lets the user look
 * up a device by license plate. onCreate fills reasonList and answerList with one text per page,
 * installs a pager adapter that draws each page's green, orange and red lamps as steady or
 * blinking drawables, and keeps textview1 and tv5 in step with the selected page. onViewClicked,
 * reached through the view binder, closes the screen, steps the pager, or sends the plate typed in
 * edit to the server; a successful reply fills bianhao and lasttime and reveals layout2. The page
 * count 9, both list sizes and the next-button bound 8 must stay consistent.
 */
package com.valtevio.car.car;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OBDActivity extends BaseActivity {


    /**
     * Package-private rather than private so the view binder in the same package can assign them;
     * each is set during ButterKnife.bind and nulled again on unbind.
     */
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

    private ProgressDialog mProgressDialog;

    /**
     * Indexed by pager position: entry i holds the cause text (reasonList) or the remedy text
     * (answerList) for page i, so each list needs exactly getCount() entries. Several neighbouring
     * pages repeat the same text, for example reasons 3 to 6 and answers 7 and 8.
     */
    List<String> reasonList = new ArrayList<>();
    List<String> answerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obdlayout);
        // Must follow setContentView so the binder can find the views, and must precede the lines
        // below, which use viewpager, textview1 and tv5 at once.
        ButterKnife.bind(this);
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n1.供电问题；2.汽车未点火。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作正常。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作正常。红灯不亮可能原因是：\n1.OBD不支持该汽车协议；2.利旧的OBD设备（该OBD原先工作于追踪器模式）");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n1.OBD内的SIM卡接触不良；2.OBD内的SIM卡资费不够。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n1.OBD内的SIM卡接触不良；2.OBD内的SIM卡资费不够。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n1.OBD内的SIM卡接触不良；2.OBD内的SIM卡资费不够。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n1.OBD内的SIM卡接触不良；2.OBD内的SIM卡资费不够。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n1.车辆处于地下室；2.OBD设备上覆盖了屏蔽层，无法与GPS同步。");
        reasonList.add("OBD闪灯如上状态，表明OBD的工作不正常。可能原因是：\n1.车辆处于地下室；2.OBD设备上覆盖了屏蔽层，无法与GPS同步。");

        answerList.add("如果汽车已经点火启动，三个指示灯仍然不亮，一定是没有供电。请去4S店定位检修，确保OBD端口供电正常。");
        answerList.add("OBD工作正常，可使用作业系统检查车辆定位是否正常。");
        answerList.add("OBD工作于追踪器模式，数据可以正常上报。如果需要可以尝试修改到乘用车工作模式");
        answerList.add("1.从车辆上拔出OBD设备，取出SIM卡，检查是否有氧化现象（如果有，则清理一下氧化层）。重新插入SIM卡，插入到汽车的OBD接口。检查OBD能否正常工作；如果还是不行，找一张移动的SIM卡插入到OBD设备，检查obd设备是否工作正常。如果使用移动的卡工作正常，请联系总部系统管理员。");
        answerList.add("1.从车辆上拔出OBD设备，取出SIM卡，检查是否有氧化现象（如果有，则清理一下氧化层）。重新插入SIM卡，插入到汽车的OBD接口。检查OBD能否正常工作；如果还是不行，找一张移动的SIM卡插入到OBD设备，检查obd设备是否工作正常。如果使用移动的卡工作正常，请联系总部系统管理员。");
        answerList.add("1.此时可能服务器接口有问题，请在OBD群反馈问题，或者直接联系系统管理员处理。");
        answerList.add("1.此时可能服务器接口有问题，请在OBD群反馈问题，或者直接联系系统管理员处理。");
        answerList.add("1.如果是在地下室，可以不做任何处理。2.如果是OBD上覆盖了金属材料，请移除或者使用OBD延长线将OBD固定在较开阔区域。");
        answerList.add("1.如果是在地下室，可以不做任何处理。2.如果是OBD上覆盖了金属材料，请移除或者使用OBD延长线将OBD固定在较开阔区域。");
        // An inline adapter builds each page on demand from its position alone; no page state is
        // kept outside the views it creates.
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(OBDActivity.this).inflate(R.layout.obdlayoutitem, container, false);
                ImageView green = view.findViewById(R.id.green);
                ImageView orange = view.findViewById(R.id.orange);
                ImageView red = view.findViewById(R.id.red);
                // Each case sets every lamp either to a fixed drawable or to a looping
                // AnimationDrawable; a lamp a case leaves untouched keeps whatever the item layout
                // gives it. getCount keeps positions within 0 to 8.
                switch (position) {
                    //全时不亮
                    case 0:
                        green.setBackgroundResource(R.drawable.green_white);
                        orange.setBackgroundResource(R.drawable.orange_white);
                        red.setBackgroundResource(R.drawable.red_white);
                        break;
                    // Red and orange steady, green blinking: two 500 ms frames alternate, so one
                    // on/off cycle of green takes 1000 ms.
                    case 1:
                        red.setBackgroundResource(R.drawable.red);
                        orange.setBackgroundResource(R.drawable.orange);
                        AnimationDrawable animationDrawable = new AnimationDrawable();
                        Drawable drawable1 = getResources().getDrawable(R.drawable.green);
                        animationDrawable.addFrame(drawable1, 500);
                        Drawable drawable2 = getResources().getDrawable(R.drawable.green_white);
                        animationDrawable.addFrame(drawable2, 500);
                        animationDrawable.setOneShot(false);//一次动画或循环动画
                        green.setBackground(animationDrawable);
                        // Each page builds its own drawable and starts it immediately, so pages
                        // never share animation state.
                        animationDrawable.start();
                        break;
                    // Same green blink as page 1; only red differs, using red_white instead of
                    // red.
                    case 2:
                        red.setBackgroundResource(R.drawable.red_white);
                        orange.setBackgroundResource(R.drawable.orange);
                        AnimationDrawable greenDrawable = new AnimationDrawable();
                        Drawable drawable1green = getResources().getDrawable(R.drawable.green);
                        greenDrawable.addFrame(drawable1green, 500);
                        Drawable drawable2green = getResources().getDrawable(R.drawable.green_white);
                        greenDrawable.addFrame(drawable2green, 500);
                        greenDrawable.setOneShot(false);//一次动画或循环动画
                        green.setBackground(greenDrawable);
                        greenDrawable.start();
                        break;
                    // Red steady while orange and green each blink with 500 ms on and 500 ms off,
                    // as two separate AnimationDrawables.
                    case 3:
                        red.setBackgroundResource(R.drawable.red);
                        AnimationDrawable orangeDrawable = new AnimationDrawable();
                        Drawable drawable1orange = getResources().getDrawable(R.drawable.orange);
                        orangeDrawable.addFrame(drawable1orange, 500);
                        Drawable drawable2orange = getResources().getDrawable(R.drawable.orange_white);
                        orangeDrawable.addFrame(drawable2orange, 500);
                        orangeDrawable.setOneShot(false);//一次动画或循环动画
                        orange.setBackground(orangeDrawable);
                        orangeDrawable.start();

                        AnimationDrawable greenDrawable1 = new AnimationDrawable();
                        Drawable drawable11green = getResources().getDrawable(R.drawable.green);
                        greenDrawable1.addFrame(drawable11green, 500);
                        Drawable drawable21green = getResources().getDrawable(R.drawable.green_white);
                        greenDrawable1.addFrame(drawable21green, 500);
                        greenDrawable1.setOneShot(false);//一次动画或循环动画
                        green.setBackground(greenDrawable1);
                        greenDrawable1.start();

                        break;
                    // Same blinking as page 3, with red switched to red_white.
                    case 4:
                        red.setBackgroundResource(R.drawable.red_white);
                        AnimationDrawable orangeDrawable1 = new AnimationDrawable();
                        Drawable drawable11orange = getResources().getDrawable(R.drawable.orange);
                        orangeDrawable1.addFrame(drawable11orange, 500);
                        Drawable drawable21orange = getResources().getDrawable(R.drawable.orange_white);
                        orangeDrawable1.addFrame(drawable21orange, 500);
                        orangeDrawable1.setOneShot(false);//一次动画或循环动画
                        orange.setBackground(orangeDrawable1);
                        orangeDrawable1.start();

                        AnimationDrawable greenDrawable11 = new AnimationDrawable();
                        Drawable drawable11green1 = getResources().getDrawable(R.drawable.green);
                        greenDrawable11.addFrame(drawable11green1, 500);
                        Drawable drawable21green1 = getResources().getDrawable(R.drawable.green_white);
                        greenDrawable11.addFrame(drawable21green1, 500);
                        greenDrawable11.setOneShot(false);//一次动画或循环动画
                        green.setBackground(greenDrawable11);
                        greenDrawable11.start();
                        break;
                    // Orange stays on for 500 ms and off for 2500 ms, a 3000 ms cycle against
                    // green's 1000 ms; this long pause is what separates pages 5 and 6 from pages
                    // 3 and 4.
                    case 5:
                        red.setBackgroundResource(R.drawable.red);
                        AnimationDrawable orangeDrawable2 = new AnimationDrawable();
                        Drawable drawable112orange = getResources().getDrawable(R.drawable.orange);
                        orangeDrawable2.addFrame(drawable112orange, 500);
                        Drawable drawable212orange = getResources().getDrawable(R.drawable.orange_white);
                        orangeDrawable2.addFrame(drawable212orange, 2500);
                        orangeDrawable2.setOneShot(false);//一次动画或循环动画
                        orange.setBackground(orangeDrawable2);
                        orangeDrawable2.start();

                        AnimationDrawable greenDrawable112 = new AnimationDrawable();
                        Drawable drawable111green1 = getResources().getDrawable(R.drawable.green);
                        greenDrawable112.addFrame(drawable111green1, 500);
                        Drawable drawable2a1green1 = getResources().getDrawable(R.drawable.green_white);
                        greenDrawable112.addFrame(drawable2a1green1, 500);
                        greenDrawable112.setOneShot(false);//一次动画或循环动画
                        green.setBackground(greenDrawable112);
                        greenDrawable112.start();
                        break;
                    // Same as page 5 except red uses red_white.
                    case 6:
                        red.setBackgroundResource(R.drawable.red_white);
                        AnimationDrawable orangeDrawable23 = new AnimationDrawable();
                        Drawable drawable221orange = getResources().getDrawable(R.drawable.orange);
                        orangeDrawable23.addFrame(drawable221orange, 500);
                        Drawable drawable2b212orange = getResources().getDrawable(R.drawable.orange_white);
                        orangeDrawable23.addFrame(drawable2b212orange, 2500);
                        orangeDrawable23.setOneShot(false);//一次动画或循环动画
                        orange.setBackground(orangeDrawable23);
                        orangeDrawable23.start();

                        AnimationDrawable greenDrawable1123 = new AnimationDrawable();
                        Drawable drawable1b11green1 = getResources().getDrawable(R.drawable.green);
                        greenDrawable1123.addFrame(drawable1b11green1, 500);
                        Drawable drawable2a1b1green1 = getResources().getDrawable(R.drawable.green_white);
                        greenDrawable1123.addFrame(drawable2a1b1green1, 500);
                        greenDrawable1123.setOneShot(false);//一次动画或循环动画
                        green.setBackground(greenDrawable1123);
                        greenDrawable1123.start();
                        break;
                    // All three lamps steady, no animation.
                    case 7:
                        green.setBackgroundResource(R.drawable.green);
                        orange.setBackgroundResource(R.drawable.orange);
                        red.setBackgroundResource(R.drawable.red);
                        break;
                    // Green and orange steady, red set to red_white, again without animation.
                    case 8:
                        green.setBackgroundResource(R.drawable.green);
                        orange.setBackgroundResource(R.drawable.orange);
                        red.setBackgroundResource(R.drawable.red_white);
                        break;
                }
                // The adapter must attach the view itself; ViewPager only shows views that
                // instantiateItem has added to the container.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the view returned by instantiateItem, so it can be removed
                // directly when the page leaves the pager's retained range.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Must equal the sizes of reasonList and answerList: a larger count would make
                // onPageSelected ask for a missing index.
                return 9;
            }

            @Override
            //判断页面是否是使用instantiateItem（）生成的
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both texts are looked up by the same position, so page 7 shows reasonList.get(7)
                // with answerList.get(7).
                textview1.setText(reasonList.get(position));
                tv5.setText(answerList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Setting the adapter does not report the initial page through onPageSelected, so page 0's
        // texts are filled in here.
        textview1.setText(reasonList.get(0));
        tv5.setText(answerList.get(0));


    }

    /**
     * Shared click handler for the five views the binder wires; the view id chooses the action.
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
                // No local check is made: whatever remains after trimming, an empty string
                // included, is sent as the plate.
                String trim = edit.getText().toString().trim();
                getobdnumbyLicenseplate(trim);
                break;
            case R.id.pre:
                // The guards keep the index within 0 to 8: on page 0 pre does nothing, on page 8
                // next does nothing. The bound 8 is getCount() minus one written out.
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                }
                break;
            case R.id.next:
                if (viewpager.getCurrentItem() != 8) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                }
                break;
        }
    }

    private List<String> pairtostringlist(List<BasicNameValuePair> pairs) {
        List<String> strings = new ArrayList<>();
        for (BasicNameValuePair pair : pairs) {
            strings.add(pair.getName());
        }
        return strings;
    }

    /**
     * Sends an asynchronous POST and handles the reply in listener callbacks on this activity; the
     * method itself returns before any result arrives.
     */
    private void getobdnumbyLicenseplate(String licenseplate) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        // Identity comes from the stored login: the same account value is sent under both account
        // and user_account, together with the company id.
        UserBean readOAuth = Utils.readOAuth(this);
        params.put("account", readOAuth.account);
        params.put("licenseplate", licenseplate);
        params.put("user_account", readOAuth.account);
        params.put("companyid", readOAuth.companyId);
        // The endpoint is Constants.URL_SERVER2 with a fixed path appended.
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/system/gps/getObdCodeAndTime", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        // onStart shows the loading indicator; onFailure and onSuccess are where
                        // it is hidden again.
                        showProgressDialog(OBDActivity.this, "正在查询", false);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // 获取数据自己解析
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // A TKMSG key takes priority: its text goes to showSaveDialog and the
                            // callback returns before flag is examined.
                            if (jsonObject.has("TKMSG")) {
                                showSaveDialog(jsonObject.getString("TKMSG"));
                                return;
                            }
                            // Success is judged by the flag string containing a fixed success
                            // word, not by statusCode. On success the device number and last
                            // online time fill bianhao and lasttime and layout2 becomes visible;
                            // otherwise a short toast reports the failure.
                            if (jsonObject.getString("flag").contains("成功")) {
                                bianhao.setText("编号：" + jsonObject.getString("obdnum"));
                                lasttime.setText("最近上线时间：" + jsonObject.getString("obdlasttime"));
                                layout2.setVisibility(View.VISIBLE);
                            } else Toast.makeText(OBDActivity.this, "车牌号输入失败", Toast.LENGTH_SHORT)
                                    .show();
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or lacks a read key, is only logged,
                            // and control still reaches cancelProgressDialog below.
                            e.printStackTrace();
                        }
                        cancelProgressDialog();
                    }
                });
    }

    /**
     * Delegates to showLoading; paired with cancelProgressDialog, which calls dismissLoading.
     */
    public void showProgressDialog(Context context, String message, boolean isCancel) {
        showLoading();
    }

    public void cancelProgressDialog() {
        dismissLoading();
    }
}
