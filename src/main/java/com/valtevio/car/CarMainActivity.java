package com.valtevio.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.car_manage.FragmentOrderTab;
import com.valtevio.car.cartop.StatementFragment;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.fragment.NewWorkFragment;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import org.json.JSONObject;

import java.util.Arrays;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 主界面：底部 工作 / 消息 / 报表 / 我的 四个页签。
 * 统计未读消息数显示在“消息”上，并转给消息页（各分类的红点与总数）。
 */
public class CarMainActivity extends BaseActivity {

    /** 报表菜单的缓存（断网时 StatementFragment 读取） */
    public static String SP_HOME_list_CONFIG_DATA = "homeListData";

    public static final int TAB_WORK = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_STATEMENT = 2;
    public static final int TAB_MYSELF = 3;

    @AbIocView(id = R.id.ll_work, click = "tabClick")
    LinearLayout ll_work;
    @AbIocView(id = R.id.ll_message, click = "tabClick")
    LinearLayout ll_message;
    @AbIocView(id = R.id.ll_statement, click = "tabClick")
    LinearLayout ll_statement;
    @AbIocView(id = R.id.ll_myself, click = "tabClick")
    LinearLayout ll_myself;
    @AbIocView(id = R.id.iv_message)
    ImageView iv_message;

    private Fragment[] fragments;
    private LinearLayout[] tabs;
    private int currentTab = -1;
    private Badge messageBadge;
    /** 各类未读数，下标同消息页的页签：0 告警(6) · 1 提醒(1) · 2 到期(5) · 3 通知(0) */
    private final int[] unread = new int[4];

    private meaageNumberdListener meaageNumberdListener;
    private onWarnBooleanChangedListener onWarnBooleanChangedListener;
    private onExpireBooleanChangedListener onExpireBooleanChangedListener;
    private NoticeBooleanBooleanChangedListener noticeBooleanChangedListener;
    private NoticeBooleanChangedListener2 noticeBooleanChangedListener2;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_main);
        tabs = new LinearLayout[]{ll_work, ll_message, ll_statement, ll_myself};
        messageBadge = new QBadgeView(this).bindTarget(iv_message).setBadgeGravity(Gravity.END | Gravity.TOP);
        initFragment(savedInstanceState);
        UserBean userBean = Utils.readOAuth(this);
        if (userBean != null) {
            //长链接接收推送消息
            connect(userBean.userId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessageNumber();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disconnect();
    }

    /** 工作页的更新下载申请的存储权限，结果交给它 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragments[TAB_WORK].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initFragment(Bundle savedInstanceState) {
        String[] tags = {"work", "message", "statement", "myself"};
        fragments = new Fragment[4];
        if (savedInstanceState != null) {
            for (int i = 0; i < tags.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag(tags[i]);
            }
        }
        if (fragments[0] == null) {
            fragments[0] = new NewWorkFragment();
            fragments[1] = new FragmentOrderTab();
            fragments[2] = new StatementFragment();
            fragments[3] = new MyselfFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                ft.add(R.id.fl_content, fragments[i], tags[i]);
                ft.hide(fragments[i]);
            }
            ft.commitNow();
        }

        FragmentOrderTab orderTab = (FragmentOrderTab) fragments[1];
        //消息页读了一条、数量变化、全部已读后，重新统计未读数
        orderTab.setupDataMessageCallBack(new FragmentOrderTab.upDataMessageCallBack() {
            @Override
            public void upDataMessage() {
                getMessageNumber();
            }
        });
        orderTab.setReadMessageCallBack(new FragmentOrderTab.readMessageCallBack() {
            @Override
            public void readMessage(int type) {
                LogDog.i("读了一条消息 type=" + type);
                if (type >= 0 && type < unread.length && unread[type] > 0) {
                    unread[type]--;
                }
                showMessageNumber();
            }
        });
        orderTab.setAllReadMessageCallBack(new FragmentOrderTab.allReadMessageCallBack() {
            @Override
            public void allReadMessage() {
                Arrays.fill(unread, 0);
                showMessageNumber();
            }
        });
        //报表菜单为空时隐藏报表页签
        ((StatementFragment) fragments[2]).setIsShowCallBack(new StatementFragment.isShowCallBack() {
            @Override
            public void getShowState(boolean isShow) {
                ll_statement.setVisibility(isShow ? View.GONE : View.VISIBLE);
                if (isShow && currentTab == TAB_STATEMENT) {
                    setCurrentTab(TAB_WORK);
                }
            }
        });
        //“我的”里缺少权限时，弹出权限说明
        ((MyselfFragment) fragments[3]).setAddPopClickCallBack(new MyselfFragment.addPopClickCallBack() {
            @Override
            public void addPopClick() {
                initPermissionPopupWindow(CarMainActivity.this, "人脸采集需要使用相机和存储权限，用于拍摄和保存人脸照片");
            }
        });
        setCurrentTab(TAB_WORK);
    }

    public void tabClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                setCurrentTab(i);
            }
        }
    }

    /**
     * 切换页签
     */
    public void setCurrentTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        ft.commitNow();
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 未读消息数：system/notice/countUnread 返回各类型未读数
     * 0 通知 · 1 提醒 · 5 到期 · 6 告警
     */
    public void getMessageNumber() {
        UserBean userBean = Utils.readOAuth(this);
        if (userBean == null) {
            return;
        }
        String url = Constants.URL_SERVER2 + "system/notice/countUnread";
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("userId", userBean.userId);
        AbHttpUtil.getInstance(this).get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("未读消息:" + content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("data") && !obj.isNull("data")) {
                        JSONObject data = obj.getJSONObject("data");
                        unread[0] = data.optInt("6");
                        unread[1] = data.optInt("1");
                        unread[2] = data.optInt("5");
                        unread[3] = data.optInt("0");
                        showMessageNumber();
                    }
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("未读消息:" + content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 未读总数显示在“消息”页签和桌面角标上，并转给消息页（总数与各页签红点）
     */
    private void showMessageNumber() {
        int total = unread[0] + unread[1] + unread[2] + unread[3];
        messageBadge.setBadgeNumber(total);
        JPushInterface.setBadgeNumber(this, total);
        if (meaageNumberdListener != null) {
            meaageNumberdListener.getMessgeNumber(total);
        }
        if (onWarnBooleanChangedListener != null) {
            onWarnBooleanChangedListener.onActivityDataChanged(unread[0] > 0);
        }
        if (noticeBooleanChangedListener != null) {
            noticeBooleanChangedListener.onNoticeBooleanChanged(unread[1] > 0);
        }
        if (onExpireBooleanChangedListener != null) {
            onExpireBooleanChangedListener.onWarnBooleanChanged(unread[2] > 0);
        }
        if (noticeBooleanChangedListener2 != null) {
            noticeBooleanChangedListener2.onNoticeBooleanChanged(unread[3] > 0);
        }
    }

    public int getMessageBadgeNumber() {
        return messageBadge.getBadgeNumber();
    }

    public void setMeaageNumberdListener(meaageNumberdListener listener) {
        this.meaageNumberdListener = listener;
    }

    public void setOnActivityDataChangedListener(onWarnBooleanChangedListener listener) {
        this.onWarnBooleanChangedListener = listener;
    }

    public void setOnexpireBooleanChangedListener(onExpireBooleanChangedListener listener) {
        this.onExpireBooleanChangedListener = listener;
    }

    public void setNoticeBooleanChangedListener(NoticeBooleanBooleanChangedListener listener) {
        this.noticeBooleanChangedListener = listener;
    }

    public void setNoticeBooleanChangedListener2(NoticeBooleanChangedListener2 listener) {
        this.noticeBooleanChangedListener2 = listener;
    }

    /** 未读总数 */
    public interface meaageNumberdListener {
        void getMessgeNumber(int number);
    }

    /** 告警（6）有无未读 */
    public interface onWarnBooleanChangedListener {
        void onActivityDataChanged(boolean data);
    }

    /** 到期（5）有无未读 */
    public interface onExpireBooleanChangedListener {
        void onWarnBooleanChanged(boolean data);
    }

    /** 提醒（1）有无未读 */
    public interface NoticeBooleanBooleanChangedListener {
        void onNoticeBooleanChanged(boolean data);
    }

    /** 通知（0）有无未读 */
    public interface NoticeBooleanChangedListener2 {
        void onNoticeBooleanChanged(boolean data);
    }
}
