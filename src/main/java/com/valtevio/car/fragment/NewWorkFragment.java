/*
 * Home screen fragment that builds two grids of menu tiles from a server layout, one for driver
 * functions and one for administration, and sends each tile tap to its screen. onCreateView binds
 * the views and requests the layout. A good reply is parsed into SysAppMenu lists for initData and
 * also cached in preferences through mHandler; a failed request falls back to the cached copy or
 * to a bundled asset. getDriverInfo then adds pending counts to some tiles. onCreate also
 * registers the push alias and tags, checks for a newer app version and may open fingerprint
 * setup, while onStart loads the dispatch settings that two driver tiles read.
 */
package com.valtevio.car.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.listener.OnInstallListener;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.valtevio.car.CarWorkInfoActivity;
import com.valtevio.car.CheckListActivity;
import com.valtevio.car.FingerprintHintActivity;
import com.valtevio.car.MyOrderManagerListActivity;
import com.valtevio.car.OilInfoActivity;
import com.valtevio.car.OutNotes;
import com.valtevio.car.PaiDanManager;
import com.valtevio.car.R;
import com.valtevio.car.VideoControlListActivity;
import com.valtevio.car.VideoListActivity;
import com.valtevio.car.WeiBaoManager;
import com.valtevio.car.YongCheList;
import com.valtevio.car.YongCheManager;
import com.valtevio.car.adapter.NewWorkItemNumberAdapter;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.car_manage.CarLocationActivity2;
import com.valtevio.car.car_manage.CarStatusActivity;
import com.valtevio.car.car_manage.CarTrackActivity;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.SysAppMenu;
import com.valtevio.car.data.TodoListCountVO;
import com.valtevio.car.data.UpdateVersionBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.face.LogUtil;
import com.valtevio.car.paidanbean.PaiDangSetBean;
import com.valtevio.car.push.ExampleUtil;
import com.valtevio.car.push.TagAliasOperatorHelper;
import com.valtevio.car.reported.CarListManagerActivity;
import com.valtevio.car.reported.CarUpListActivity;
import com.valtevio.car.reported.UpManager;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.CustomUpdateParser;
import com.valtevio.car.util.HProgressDialogUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyGridView;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing OnInstallListener lets the XUpdate install callbacks below arrive on this fragment.
 * The tile lists and adapters declared further down are shared by initData, the tap listeners and
 * getDriverInfo.
 */
public class NewWorkFragment extends Fragment implements OnInstallListener {

    Context mContext;//上下文对象
    PopupWindow popupWindow;
    /**
     * Both grids are set by the generated view binder in onCreateView and set to null in
     * onDestroyView, so they can only be used between those two calls.
     */
    MyGridView data_gridview;
    MyGridView car_gridview;

    /**
     * initData hides each of these section wrappers when its menu list is empty.
     */
    LinearLayout ll_user;// 司机
    LinearLayout ll_admin;//维管部
    /**
     * Dispatch settings from getPDSetting. This stays null until that request succeeds, and the
     * orderTake and useCarOrder taps read it.
     */
    PaiDangSetBean paiDangSetBean;
    /**
     * Latest version data from checkUpdate. downloadApp takes its download address from here, both
     * from the update dialog and after a permission result.
     */
    UpdateVersionBean mVersionBean;
    /**
     * Preference key under which the last valid home layout reply is cached, so the grids can
     * still be built when the request fails.
     */
    public static String SP_HOME_CONFIG_DATA = "homeData";

    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured before the view exists; every request, toast and dialog in this
        // fragment uses it.
        mContext = getContext();
        // The stored user gates both push registration and the version check; with no user stored,
        // only the fingerprint check below runs.
        UserBean driverBean = Utils.readOAuth(mContext);
        if (driverBean != null) {
            // A stored value of 0 for this account means the alias and tags are not yet marked as
            // set, and only that case registers them here.
            int flag = SharedPreferencesUtil.getInt(driverBean.account);
            if (flag == 0) {
                //没有成功设置了别名，进行标记
                LogDog.i("需要设置别名和Tags");
                setInPutAlias(driverBean.account);
                setTags(driverBean.companyId);
            }
            // The version check runs each time the fragment is created for a logged-in user.
            checkUpdate();
        }
        // This runs whether or not a user is stored.
        showDialog2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes pending counts each time the fragment resumes. If initData has not yet built
        // the tile lists, the reply is dropped inside getDriverInfo.
        getDriverInfo();
    }

    /**
     * 制造一个Java崩溃
     */
    private void crashInJava() {
        //引用空指针的函数崩溃
        String crashKey = null;
        if (crashKey.equals("")) {

        }
    }


    /**
     * 获取指纹录入
     */
    private void showDialog2() {
        //是否设置过指纹
        boolean setFingerprintBoolean = SharedPreferencesUtil.getBoolean(MyselfFragment.SP_SET_FINGERPRINT, false);
        //是否打开指纹
        boolean FingerprintBoolean = SharedPreferencesUtil.getBoolean(MyselfFragment.SP_FINGERPRINT, false);
        LogDog.e("setFingerprintBoolean=" + setFingerprintBoolean);
        LogDog.e("FingerprintBoolean=" + FingerprintBoolean);
        // The hint screen opens only while both flags are still false, so once either one is
        // stored as true it stops appearing.
        if (!setFingerprintBoolean && !FingerprintBoolean) {
            //跳转指纹录入页
            startActivity(new Intent(getContext(), FingerprintHintActivity.class));
        }
    }

    /**
     * 初始化数据
     */
    private void initData(List<SysAppMenu> adminSysAppMenuList, List<SysAppMenu> userSysAppMenuList) {
        //判断有没数据, 没数据就隐藏
        if (userSysAppMenuList.size() == 0) {
            // With no driver menu, the admin block moves up to a 28 px top margin (setMargins
            // takes pixels). Both blocks end up hidden when both lists are empty.
            ll_user.setVisibility(View.GONE);
            // The cast requires ll_admin's parent to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll_admin.getLayoutParams();
            params.setMargins(params.leftMargin, 28, params.rightMargin, params.bottomMargin);
            ll_admin.requestLayout();
        }
        if (adminSysAppMenuList.size() == 0) {
            ll_admin.setVisibility(View.GONE);
        }
        /**司机管理**/
        mainInfoBeans = new ArrayList<MainInfoBean>();
        String key;
        // Each driver menu entry becomes one tile with its server title and key. The key picks an
        // icon in two steps, first an index and then a drawable; for example, "orderTake" gives 4
        // and then R.mipmap.sjxz.
        for (int i = 0; i < userSysAppMenuList.size(); i++) {
            SysAppMenu sysAppMenu = userSysAppMenuList.get(i);
            MainInfoBean bean = new MainInfoBean();
            // Title and key are copied as given; the tap handlers below route on the key and pass
            // the title to some screens under "titles".
            String name = sysAppMenu.getName();
            key = sysAppMenu.getKey();
            bean.setTitles(name);
            bean.setKey(key);
            // An unrecognised key leaves -1, which matches no case below, so that tile gets no
            // icon here. A null key would throw NullPointerException at the String switch; the
            // exception ends in parseConfigData's catch and is logged there.
            int icon = -1;
            switch (key) {
                case "safeCheck":
                    //安检
                    icon = 7;
                    break;
                case "carManageReport":
                    //车辆上报
                    icon = 0;
                    break;
                case "vehicleWork":
                    //外出用车
                    icon = 1;
                    break;
                case "refuelingRecord":
                    //加油记录
                    icon = 2;
                    break;
                case "workRecord":
                    //工作记录
                    icon = 3;
                    break;
                case "orderTake":
                    //司机行驶
                    icon = 4;
                    break;
                case "vehicleApply":
                    //车辆应用
                    icon = 5;
                    break;
                case "maintenanceApply":
                    //维修申请
                    icon = 6;
                    break;
                case "useCarOrder":
                    //我的订单
                    icon = 8;
                    break;
            }
            //添加图标
            switch (icon) {
                // Indices 0 and 3 share the same drawable, so the report and work-record tiles
                // look alike.
                case 0:
                    bean.setIcon(R.mipmap.workrecord);
                    break;
                case 1:
                    bean.setIcon(R.mipmap.ccsc);
                    break;
                case 2:
                    bean.setIcon(R.mipmap.jyjl);
                    break;
                case 3:
                    bean.setIcon(R.mipmap.workrecord);
                    break;
                case 4:
                    bean.setIcon(R.mipmap.sjxz);
                    break;
                case 5:
                    bean.setIcon(R.mipmap.yongche_shenqi);
                    break;
                case 6:
                    bean.setIcon(R.mipmap.icon_weibao_sp);
                    break;
                case 7:
                    bean.setIcon(R.mipmap.icon_check);
                    break;
                case 8:
                    bean.setIcon(R.mipmap.icon_myorder);
                    break;
            }
            mainInfoBeans.add(bean);
        }
        /**车辆管理**/
        mainInfoBeans2 = new ArrayList<MainInfoBean>();
        LogDog.e("adminSysAppMenuList = " + adminSysAppMenuList.size());
        // Admin entries map the key straight to a drawable. Unknown keys again get no icon, but
        // they still add a tile.
        for (int i = 0; i < adminSysAppMenuList.size(); i++) {
            SysAppMenu sysAppMenu = adminSysAppMenuList.get(i);
            MainInfoBean bean = new MainInfoBean();
            String name = sysAppMenu.getName();
            key = sysAppMenu.getKey();
            bean.setTitles(name);
            bean.setKey(key);
            switch (key) {
                case "dispatch":
                    //派单
                    bean.setIcon(R.mipmap.sjxz);
                    break;
                case "carManageVerify":
                    //车辆费用审批
                    bean.setIcon(R.mipmap.icon_cost);
                    break;
                case "carManageApproval":
                    //车辆上报审批
                    bean.setIcon(R.mipmap.icon_car_approval);
                    break;
                case "vehicleApproval":
                    //用车审批
                    bean.setIcon(R.mipmap.yongche_shenpi);
                    break;
                case "maintenanceApproval":
                    //维修申请
                    bean.setIcon(R.mipmap.icon_weibao_sq);
                    break;
                case "vehicleLocate":
                    //车辆定位
                    bean.setIcon(R.mipmap.locate);
                    break;
                case "vehicleTrack":
                    //车辆轨迹
                    bean.setIcon(R.mipmap.xcgj);
                    break;
                case "runningState":
                    //运行状态
                    bean.setIcon(R.mipmap.yxzk);
                    break;
                case "liveVideo":
                    //实时视频
                    bean.setIcon(R.mipmap.icon_video);
                    break;
                case "playbackVideo":
                    //回放视频
                    bean.setIcon(R.mipmap.icon_playback);
                    break;
            }
            mainInfoBeans2.add(bean);
        }

        // initData rebuilds the adapters on every call, replacing the earlier lists. The adapters
        // hold the same list objects whose beans getDriverInfo later changes in place.
        workItemAdapter = new NewWorkItemNumberAdapter(mainInfoBeans, mContext);
        data_gridview.setAdapter(workItemAdapter);
        data_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mainInfoBeans directly, because the adapter was built from
                // that list in the same order.
                MainInfoBean mainInfoBean = mainInfoBeans.get(i);
                Intent intent;
                String keys = mainInfoBean.getKey();
                String titles = mainInfoBean.getTitles();
                // Branches are tried in order. safeCheck is matched with contains, so any key
                // containing that text opens the check list; every other key needs an exact match.
                if (keys.contains("safeCheck")) {
                    intent = new Intent(mContext, CheckListActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if (keys.equals("carManageReport")) {
                    //车辆上报
                    intent = new Intent(mContext, CarUpListActivity.class);
                    intent.putExtra("titles", titles);
                    startActivity(intent);
                } else if (keys.equals("vehicleWork")) {
                    //出车开票
                    intent = new Intent(mContext, OutNotes.class);
                    startActivity(intent);
                } else if (keys.equals("refuelingRecord")) {
                    //加油记录
                    intent = new Intent(mContext, OilInfoActivity.class);
                    startActivity(intent);
                } else if (keys.equals("workRecord")) {
                    //工作记录
                    intent = new Intent(mContext, CarWorkInfoActivity.class);
                    startActivity(intent);
                } else if (keys.equals("orderTake")) {
                    //司机订单行驶
                    intent = new Intent(mContext, PaiDanManager.class);
                    // paiDangSetBean comes from the asynchronous getPDSetting call, so this tap
                    // depends on that reply having arrived with a data object.
                    intent.putExtra("isOnOffCarConfirmStatus", paiDangSetBean.isOrderAcceptStatus());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else if (keys.equals("vehicleApply")) {
                    //车辆应用 -用车申请
                    intent = new Intent(mContext, YongCheList.class);
                    startActivity(intent);
                } else if (keys.equals("maintenanceApply")) {
                    //维修申请
                    intent = new Intent(mContext, WeiBaoManager.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if (keys.equals("useCarOrder")) {
                    //我的订单
                    intent = new Intent(mContext, MyOrderManagerListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("isOnOffCarConfirmStatus", paiDangSetBean.isOrderAcceptStatus());
                    startActivity(intent);
                } else {
                    // Keys with no screen in this app, including ones the server may add, only
                    // show an upgrade toast.
                    ToastUtil.showShortToast(mContext, "新功能请升级APP使用");
                }
            }
        });
        workItemAdapter2 = new NewWorkItemNumberAdapter(mainInfoBeans2, mContext);
        car_gridview.setAdapter(workItemAdapter2);
        car_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                MainInfoBean mainInfoBean = mainInfoBeans2.get(i);
                String keys = mainInfoBean.getKey();
                String titles = mainInfoBean.getTitles();
                // The first three admin keys are matched with contains and the rest with equals.
                // The order decides which screen opens if a key contains more than one of the
                // tested texts.
                if (keys.contains("carManageApproval")) {
                    //车辆上报审批
                    intent = new Intent(mContext, CarListManagerActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("titles", titles);
                    startActivity(intent);
                } else if (keys.contains("carManageVerify")) {
                    //车辆费用审批
                    intent = new Intent(mContext, UpManager.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("titles", titles);
                    startActivity(intent);
                } else if (keys.contains("dispatch")) {
                    //维管派单
                    intent = new Intent(mContext, PaiDanManager.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if (keys.equals("vehicleApproval")) {
                    //用车审批
                    intent = new Intent(mContext, YongCheManager.class);
                    startActivity(intent);
                } else if (keys.equals("maintenanceApproval")) {
                    //维修审批
                    intent = new Intent(mContext, WeiBaoManager.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else if (keys.equals("vehicleLocate")) {
                    intent = new Intent(mContext, CarLocationActivity2.class);
                    startActivity(intent);
                } else if (keys.equals("vehicleTrack")) {
                    intent = new Intent(mContext, CarTrackActivity.class);
                    startActivity(intent);
                } else if (keys.equals("runningState")) {
                    intent = new Intent(mContext, CarStatusActivity.class);
                    startActivity(intent);
                } else if (keys.equals("liveVideo")) {
                    intent = new Intent(mContext, VideoListActivity.class);
                    startActivity(intent);
                } else if (keys.equals("playbackVideo")) {
                    intent = new Intent(mContext, VideoControlListActivity.class);
                    intent.putExtra("titles", titles);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(mContext, "新功能请升级APP使用");
                }
            }
        });
        // Counts are requested as soon as the tiles exist, because the onResume request may have
        // come back before these lists were built.
        getDriverInfo();
    }

    /**
     * 获取是否要自动派单
     */
    private void getPDSetting() {
        // AbHttpUtil is taken as a shared instance and given a 10 000 ms timeout before each
        // request in this fragment.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getContext());
        mAbHttpUtil.setTimeout(10 * 1000);
        // The path is appended to Constants.URL_SERVER2, and the request carries an empty
        // parameter set.
        String url = Constants.URL_SERVER2 + "api/userCar/order/getPdSetting";
        AbRequestParams params = new AbRequestParams();
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.e("getPDSetting: ", content);
                try {
                    JSONObject resObject = new JSONObject(content);
                    // Only a reply with a data object replaces paiDangSetBean; otherwise the
                    // previous value stays, which may still be null.
                    if (resObject.has("data")) {
                        JSONObject dataObject = resObject.getJSONObject("data");
                        Gson gson = new Gson();
                        paiDangSetBean = gson.fromJson(dataObject.toString(), new TypeToken<PaiDangSetBean>() {
                        }.getType());
                        LogUtil.e("paiDangSetBean=", paiDangSetBean.toString());
                    }
                } catch (Exception e) {
                    // JSON or Gson errors are only logged, and the bean keeps its last value.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogUtil.e("getPDSetting: ", content, error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the dispatch settings are fetched again each time the
        // fragment becomes visible.
        getPDSetting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.new_mainfragment, container, false);
        // Binding must come before getMainInfo, because that request's callbacks reach initData,
        // which writes to the bound grids and layouts.
        ButterKnife.bind(this, view);
        getMainInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, the bound view fields stay null until the next onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * 用车需求单不足
     */
    private void showDialog(String msg) {
        // Shows msg in a CloseDialog whose single button is relabelled here and only dismisses the
        // dialog.
        final CloseDialog dialog = new CloseDialog(mContext);
        dialog.setContentView(R.layout.content_over_dialog);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        tv_content.setText(msg);
        close.setText("确认");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示popWindow
     */
    private void showPopWindow() {
        // A freshly inflated copy of the fragment layout is passed as the anchor, and the popup is
        // centred with no offset.
        View moveView = LayoutInflater.from(mContext).inflate(R.layout.new_mainfragment, null);
        popupWindow.showAtLocation(moveView, Gravity.CENTER, 0, 0);
    }

    /**
     * 设置别名
     *
     * @param s
     */
    private void setInPutAlias(String s) {
        // Empty or badly formed aliases are rejected with a toast, and nothing is sent to the push
        // helper.
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(mContext, "alias不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(s)) {
            Toast.makeText(mContext, "格式不对", Toast.LENGTH_SHORT).show();
            return;
        }
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;

        tagAliasBean.alias = s;
        tagAliasBean.isAliasAction = true;
        // The alias action is sent with sequence number 1; setTags passes 0 to JPushInterface.
        TagAliasOperatorHelper.getInstance().handleAction(mContext, 1, tagAliasBean);
    }

    /**
     * 设置标签
     */
    private void setTags(int companyId) {
        Set<String> tags = new HashSet<String>();
        // The company id becomes its decimal text as the only tag; for example, 42 gives the set
        // {"42"}.
        tags.add(companyId + "");
        LogDog.i("tags=" + companyId);
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.tags = tags;
        // Tags go straight to JPushInterface with sequence 0 rather than through
        // TagAliasOperatorHelper, so the bean here only carries the set.
        JPushInterface.setTags(mContext, 0, tagAliasBean.tags);
    }

    private void checkVersion() {
        // A second update path: XUpdate sends a GET with a terminal value and the stored token,
        // and hands the reply to CustomUpdateParser, which decides what to show.
        XUpdate.newBuild(mContext)
                .updateUrl("https://api.update-server.example/api/version/getNewVersion")
                .param("terminal", "2")
                .param("token", SharedPreferencesUtil.getString("token"))
                .isGet(true)
                .updateParser(new CustomUpdateParser(mContext))
                .update();
    }


    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The local versionCode is read before the request, and it is 0 if the package lookup
        // fails.
        int versionCode = getVersionCode();
        AbRequestParams params = new AbRequestParams();
        params.put("terminal", "2");
        // Only the terminal parameter is sent with this GET.
        String url = Constants.URL_SERVER2 + "api/version/getNewVersion";
        LogDog.i(url);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        //设置超时时间
        mAbHttpUtil.setTimeout(10 * 1000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Every successful reply replaces mVersionBean with a new object before parsing,
                // so a reply that fails to parse leaves a partly filled bean.
                mVersionBean = new UpdateVersionBean();
                try {
                    JSONObject resObject = new JSONObject(content);
                    // versionNo, versionNumber, integrity, content and title are all required. A
                    // missing one throws JSONException, which the outer catch logs, and no dialog
                    // appears; only isForceUpdate is optional.
                    JSONObject dataObject = resObject.getJSONObject("data");
                    mVersionBean.setLastVersionNo(dataObject.getInt("versionNo"));       //最新App版本号
                    mVersionBean.setLastVersionName(dataObject.getString("versionNumber")); //最新App版本名字
                    mVersionBean.setIntegrity(dataObject.getString("integrity")); //最新App下载地址
                    mVersionBean.setReleaseCont(dataObject.getString("content"));   //更新日志

                    mVersionBean.setTitle(dataObject.getString("title"));   //更新弹窗标题

                    if (dataObject.has("isForceUpdate")) {
                        mVersionBean.setIsForceUpdate(dataObject.getInt("isForceUpdate"));      //app强制更新标识：1强制更新
                    }

                    //  判断本地版本和服务器获取的最新版本  来弹出更新提示框    如果最新版本大于本地版本就弹出否则不弹出
                    if (versionCode < mVersionBean.getLastVersionNo()) {
                        // The prompt appears only for a strictly newer server version; for
                        // example, local 12 against server 13 shows it, while 13 against 13 does
                        // not. onInstallApkSuccess clears the isUpData flag set here.
                        SharedPreferencesUtil.putBoolean("isUpData", true);
                        //弹窗显示更新内容和进行更新操作     自定义更新弹窗
                        try {
                            // Building the dialog sits in its own try, so a layout or view lookup
                            // error is logged without affecting the version data already stored.
                            final Dialog dialog = new Dialog(mContext);
                            // A force-update value of 1 makes the dialog ignore outside taps and
                            // the back key, leaving the update button as the only way to close it.
                            // When the field is absent, the bean's default decides.
                            if (mVersionBean.getIsForceUpdate() == 1) {
                                dialog.setCanceledOnTouchOutside(false);//点击外部不可以取消
                                dialog.setCancelable(false);//点击返回键不可以取消
                            }
                            dialog.setContentView(R.layout.activity_update);
                            TextView tv_update = (TextView) dialog.findViewById(R.id.tv_update);
                            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                            TextView ll_basic = (TextView) dialog.findViewById(R.id.ll_content);
                            String content1 = mVersionBean.getReleaseCont();
                            String title = mVersionBean.getTitle();
                            tv_title.setText(title);
                            ll_basic.setText(content1);
                            tv_update.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Starts the download with the integrity value as its address,
                                    // then closes the dialog even if downloadApp returned early
                                    // because permission was missing.
                                    downloadApp(mVersionBean.getIntegrity());
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            LogDog.e("e:" + e.getLocalizedMessage());
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("获取到的版本信息:" + statusCode);
                LogDog.i("获取到的版本信息:" + content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Appends a wrapping grey TextView of 14 sp to ll_content, indented 80 px from the left.
     */
    private void createText(String text, LinearLayout ll_content) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(80, 0, 0, 0);
        TextView tv_content = new TextView(mContext);
        tv_content.setTextColor(Color.parseColor("#555555"));
        tv_content.setTextSize(14);
        tv_content.setSingleLine(false);
        tv_content.setText(text);
        tv_content.setLayoutParams(params);
        ll_content.addView(tv_content);
    }

    private void createMoreText(String text, LinearLayout ll2) {
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same as createText, but the -10 px top margin pulls the line up against the view above
        // it.
        params1.setMargins(80, -10, 0, 0);  //四个参数按顺序分别是左上右下
        TextView testview = new TextView(mContext);
        testview.setTextColor(Color.parseColor("#555555"));
        testview.setSingleLine(false);
        testview.setTextSize(14);
        testview.setText(text);
        testview.setLayoutParams(params1);
        ll2.addView(testview);
    }

    /**
     * 获取本地版本号VersionCode
     *
     * @return
     */
    private int getVersionCode() {
        // Stays 0 when getPackageInfo throws, so checkUpdate would then treat any positive server
        // version as newer.
        int versionCode = 0;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            // versionCode is the manifest's integer build number, not the display name;
            // checkUpdate compares it with versionNo.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false for every apk without touching the file.
     */
    @Override
    public boolean onInstallApk(Context context, File apkFile, DownloadEntity downloadEntity) {
        return false;
    }

    private void downloadApp(String downloadUrl) {
        // Without file permission the method stops after a toast. A later result for request code
        // 102 that grants permission calls it again.
        boolean permissionsGranted = PermissionsUtis.CheckFilePermissions(mContext, getActivity());
        LogDog.e("文件权限:" + permissionsGranted);
        if (!permissionsGranted) {
            ToastUtil.showShortToast(mContext, "没有手机存储权限,请打开手机存储权限");
            return;
        }
        // The apk is cached in the app's external files Downloads directory, which is passed to
        // XUpdate as its cache.
        String sdcardPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        XUpdate.newBuild(getActivity())
                .apkCacheDir(sdcardPath)
                .build()
                .download(downloadUrl, new OnFileDownloadListener() {

                    @Override
                    public void onStart() {
                        // Opens the horizontal progress dialog that onProgress updates and that
                        // onCompleted or onError closes.
                        HProgressDialogUtils.showHorizontalProgressDialog(getContext(), "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // progress is treated as a fraction and scaled to a whole percent: 0.456
                        // becomes 45.6, which rounds to 46.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        HProgressDialogUtils.cancel();
                        LogDog.i("apk下载完毕，文件路径：" + file.getPath());
                        // Installation starts directly through _XUpdate, and then false is
                        // returned to the download listener.
                        _XUpdate.startInstallApk(getContext(), file);
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors close the dialog and are only logged; no retry or message to the
                        // user follows.
                        HProgressDialogUtils.cancel();
                        LogDog.e(throwable);
                    }
                });
    }

    @Override
    public void onInstallApkSuccess() {
        LogDog.i("安装成功");
        // Clears the flag that checkUpdate set when it found a newer version.
        SharedPreferencesUtil.putBoolean("isUpData", false);
    }

    /**
     * Lists and adapters for the driver grid (no suffix) and the admin grid (suffix 2). initData
     * creates them, and getDriverInfo sets numbers on the beans in place.
     */
    private NewWorkItemNumberAdapter workItemAdapter;
    private NewWorkItemNumberAdapter workItemAdapter2;
    private List<MainInfoBean> mainInfoBeans;
    private List<MainInfoBean> mainInfoBeans2;

    /**
     * 获取待审批数量
     */
    public void getDriverInfo() {
        // Fetches the pending counts; the GET carries no parameters.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getContext());
        mAbHttpUtil.setTimeout(10 * 1000);
        String url = Constants.URL_SERVER2 + "api/todo/list/count";
        LogDog.e(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取待审批的数量:" + content);
                try {
                    JSONObject resObject = new JSONObject(content);
                    if (resObject.has("data")) {
                        Gson gson = new Gson();
                        JSONObject dataObject = resObject.getJSONObject("data");
                        // The countVO getters supply the badge numbers set below.
                        TodoListCountVO countVO = gson.fromJson(dataObject.toString(), new TypeToken<TodoListCountVO>() {
                        }.getType());

                        // If initData has not yet built the tile lists, the counts are dropped;
                        // initData requests them again once the lists exist.
                        if (mainInfoBeans == null || mainInfoBeans2 == null) {
                            return;
                        }
                        // Only the orderTake driver tile gets a count; the other driver tiles are
                        // left as they are.
                        for (int j = 0; j < mainInfoBeans.size(); j++) {
                            MainInfoBean mainInfoBean = mainInfoBeans.get(j);
                            String key = mainInfoBean.getKey();
                            if (key.equals("orderTake")) {
                                //司机行驶
                                mainInfoBean.setNumber(countVO.getTripNotDrivingCar());
                            }
                        }

                        for (int i = 0; i < mainInfoBeans2.size(); i++) {
                            MainInfoBean mainInfoBean = mainInfoBeans2.get(i);
                            String key = mainInfoBean.getKey();
                            if (key.equals("vehicleApproval")) {
                                //车辆应用审批-用车审批
                                mainInfoBean.setNumber(countVO.getVehicleNotApproved());
                            } else if (key.equals("maintenanceApproval")) {
                                //车辆保养-维修审批
                                mainInfoBean.setNumber(countVO.getMaintenanceNotApproved());
                            } else if (key.equals("carManageApproval")) {
                                //车辆管理审批
                                mainInfoBean.setNumber(countVO.getCarManageNotApproved());
                            } else if (key.equals("dispatch")) {
                                //派单审批
                                mainInfoBean.setNumber(countVO.getToDispatchOrderCount());
                            }
                        }

                        // The beans were changed in place, so notifying both adapters is enough to
                        // redraw the badges.
                        workItemAdapter.notifyDataSetChanged();
                        workItemAdapter2.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Malformed replies are logged, and every tile keeps its previous number.
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("待审批数据:" + content);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * The no-argument Handler constructor ties this handler to the looper of the thread that
     * creates the fragment. Message 11 comes from getMainInfo and carries the raw layout reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                String resData = (String) msg.obj;
                LogDog.e("resData=" + resData);
                // Only a reply that passes isConfigData replaces the cache, so an error reply
                // never overwrites the last good layout.
                if (!TextUtils.isEmpty(resData) && isConfigData(resData)) {
                    SharedPreferencesUtil.removeString(SP_HOME_CONFIG_DATA);
                    SharedPreferencesUtil.putString(SP_HOME_CONFIG_DATA, resData);
                }
            }
        }
    };

    /**
     * 首页信息
     */
    public void getMainInfo() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getContext());
        mAbHttpUtil.setTimeout(10 * 1000);
        String url = Constants.URL_SERVER2 + "api/system/menu/layout/index";
        LogDog.e(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            public void onSuccess(int statusCode, String resData) {
                LogDog.i("获取首页:" + resData);
                //解析数据
                parseConfigData(resData);
                {
                    // The reply is parsed first, and the same text then goes through mHandler to
                    // be cached, whether or not the parse built anything.
                    Message ms = Message.obtain();
                    ms.what = 11;
                    ms.obj = resData;
                    mHandler.sendMessage(ms);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("首页数据:" + content);
                // On failure the cached layout is used; if none is stored, the bundled asset is
                // read instead.
                String sp_home_config_data = SharedPreferencesUtil.getString(SP_HOME_CONFIG_DATA);
                LogDog.e("首页数据=" + sp_home_config_data);
                if (TextUtils.isEmpty(sp_home_config_data)) {
                    readConfigData();
                } else {
                    parseConfigData(sp_home_config_data);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 解析配置好的数据
     *
     * @param homeData
     */
    private void parseConfigData(String homeData) {
        try {
            JSONObject jsonRes = new JSONObject(homeData);
            // Requires code 200 and a data object; otherwise nothing is built and the grids keep
            // their current content. data.admin and data.user must both be arrays, even if empty,
            // because a missing one throws and is caught below.
            if (jsonRes.getInt("code") == 200 && jsonRes.has("data")) {
                Gson gson = new Gson();
                JSONObject dataJson = jsonRes.getJSONObject("data");
                List<SysAppMenu> adminSysAppMenuList = new ArrayList<>();//维管
                List<SysAppMenu> userSysAppMenuList = new ArrayList<>();//司机
                JSONArray palletArray = dataJson.getJSONArray("admin");
                // Each array element is mapped to a SysAppMenu with Gson in the server's order,
                // and that order becomes the tile order.
                for (int i = 0; i < palletArray.length(); i++) {
                    JSONObject jsonObject1 = palletArray.getJSONObject(i);
                    SysAppMenu sysAppMenu = gson.fromJson(jsonObject1.toString(), new TypeToken<SysAppMenu>() {
                    }.getType());
                    adminSysAppMenuList.add(sysAppMenu);
                }
                JSONArray palletArray2 = dataJson.getJSONArray("user");
                for (int j = 0; j < palletArray2.length(); j++) {
                    JSONObject jsonObject2 = palletArray2.getJSONObject(j);
                    SysAppMenu sysAppMenu = gson.fromJson(jsonObject2.toString(), new TypeToken<SysAppMenu>() {
                    }.getType());
                    userSysAppMenuList.add(sysAppMenu);
                }
                // Reached only after both arrays parse; initData then rebuilds both grids from
                // scratch.
                initData(adminSysAppMenuList, userSysAppMenuList);
            }
        } catch (Exception e) {
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * Applies the same acceptance test as parseConfigData without building anything. Non-JSON
     * text, or a missing or non-numeric code, gives false.
     */
    private boolean isConfigData(String homeData) {
        try {
            JSONObject jsonRes = new JSONObject(homeData);
            return jsonRes.getInt("code") == 200 && jsonRes.has("data");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 读取本地的主页配置数据
     */
    private void readConfigData() {
        InputStream is = null;
        try {
            is = mContext.getAssets().open("configHomeData.txt");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            // Every line is parsed as a complete JSON document, so the asset's config must sit on
            // one line. A line that fails to parse is logged inside parseConfigData and the loop
            // moves on, while each valid line rebuilds the grids.
            while ((line = br.readLine()) != null) {
                LogDog.e("line=" + line);
                parseConfigData(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogDog.e(e.getLocalizedMessage());
        } finally {
            // The stream is closed whether or not reading succeeded; a failure to close is only
            // printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogDog.e(requestCode);
        // Only request code 102 is handled. When the first result is not a denial, the download is
        // retried with the address held in mVersionBean from checkUpdate.
        if (requestCode == 102) {
            LogDog.e(permissions);
            LogDog.e(grantResults);
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                downloadApp(mVersionBean.getIntegrity());
            }
        }
    }


}
