/*
 * Base activity for the app's screens. It colours the status bar, shows a blocking loading dialog
 * and two confirm dialogs, and holds one static WebSocket manager whose text messages are
 * filtered, parsed as JSON and passed through mHandler. The handler shows a static popup list of
 * push notices and plays a sound. A separate permission hint popup closes on any permission
 * result. Both static fields are shared by every subclass instance. popWindowDismiss, run when
 * either popup closes, clears the push popup reference and restores this window's alpha.
 */
package com.valtevio.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.wang.avi.AVLoadingIndicatorView;
import com.valtevio.car.adapter.TuiSongAdapter;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyActivityManager;
import com.valtevio.car.util.WebSocketManager;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AbActivity {
    /**
     * Loading dialog, non-null from showLoading until dismissLoading nulls it; while it exists,
     * showLoading does nothing, so nested calls never stack dialogs.
     */
    private Dialog dialog;

    /**
     * 长链接websocket 用来接收推送消息
     */
    private static WebSocketManager webSocketManager;

    /**
     * Shared across all activities: non-null means a push list popup has been created and its
     * dismiss listener has not yet run.
     */
    private static PopupWindow popupWindow;

    /**
     * The same list object is handed to initPopupWindow and the adapter, so item clicks and new
     * pushes edit what the list view shows.
     */
    private List<String> msgList;

    private TuiSongAdapter addPaiDanSelecteddapter;

    /**
     * Created lazily on the first push sound and released in onDestroy.
     */
    MediaPlayer mp1;

    /**
     * Built on the thread that creates the activity, so posting here moves popup and sound work
     * onto that thread's looper; what 1 carries a push, with arg1 as noticeType and obj as the
     * text.
     */
    private final Handler mHandler = new Handler(msg -> {
        // On the login screen the push is neither shown nor played.
        if (msg.what == 1 && !isLongin()) {//不是登录页面
            showTuiSong((String) msg.obj, msg.arg1);

            if (mp1 == null) {
                LogDog.e("播放音频文件");
                mp1 = MediaPlayer.create(getApplicationContext(), R.raw.ding);
            }
            mp1.start();
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On 21 and above the status bar gets a solid colour; on 19 to 20 the translucent status
        // flag is ORed in instead, keeping the existing flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上版本
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.c266eff));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    public void showLoading() {
        // The dialog is not cancelable, so only dismissLoading can close it.
        if (this.dialog == null) {
            this.dialog = new Dialog(this, R.style.CustomDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.loadingview, null);

            final AVLoadingIndicatorView pacmanIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);

            this.dialog.setContentView(view);
            // The indicator is started only once the dialog is actually on screen.
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    pacmanIndicator.show();
                }
            });
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    public void dismissLoading() {
        // Nulling after dismiss lets the next showLoading build a fresh dialog.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    protected void showSaveDialog(String message) {
        // Confirm opens the login screen as the only task and finishes this activity; cancel just
        // closes the dialog.
        final CustomDialog dialog = new CustomDialog(this, R.style.customDialog, R.layout.ios_dialog_layout);
        dialog.show();
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel);
        tv_cancel.setText("取消");
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_message);
        tv_msg.setText(message);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity below, so Back cannot return to
                // the logged-in screens.
                intent = intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * In this overload both buttons only close the dialog.
     */
    protected void showSaveDialog(String message, boolean isLogin) {
        final CustomDialog dialog = new CustomDialog(this, R.style.customDialog, R.layout.ios_dialog_layout);
        dialog.show();
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel);
        tv_cancel.setText("取消");
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_message);
        tv_msg.setText(message);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The manager is static, so it is built once per process until disconnect; for example
     * connect(5) then connect(7) with no disconnect in between keeps the manager created with 5.
     */
    public void connect(int userId) {
        LogDog.e("webSocketManager=" + webSocketManager);
        if (webSocketManager == null) {
            webSocketManager = new WebSocketManager(userId, 3000);
        }
        webSocketManager.connect();

        webSocketManager.setMessageCallBack(new WebSocketManager.messageCallBack() {
            @Override
            public void message(String msg) {
                try {
                    // Handshake and heartbeat frames are plain text, and parsing them as JSON
                    // would throw, so they are returned from first.
                    if (msg.equals("连接成功") || msg.contains("认证完毕") || msg.equals("pong")) {
                        return;
                    }
                    JSONObject jsonD = new JSONObject(msg);

                    // Only code 200 is handled; any other code is ignored without logging.
                    if (jsonD.getInt("code") == 200) {
                        JSONObject dataObj = jsonD.getJSONObject("data");

                        int noticeType = dataObj.getInt("noticeType");
                        // Only notice types 0, 1, 5 and 6 reach the popup; for example type 3
                        // returns here.
                        if (noticeType != 0 && noticeType != 1 && noticeType != 5 && noticeType != 6) {
                            return;
                        }
                        String content = "";
                        // Type 0 shows its title and the others their content; a missing key
                        // leaves the text empty, and showTuiSong then drops it.
                        if (noticeType == 0) {
                            if (dataObj.has("title"))
                                content = dataObj.getString("title");
                        } else {
                            if (dataObj.has("content"))
                                content = dataObj.getString("content");
                        }

                        // Message.obtain takes a pooled message, and sending it to mHandler hands
                        // the push to the handler's thread.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.arg1 = noticeType;
                        message.obj = content;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // A missing code, data or noticeType, or malformed JSON, lands here, and that
                    // push is only logged.
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * The heartbeat runnable is stopped before the socket closes; nulling the field lets the next
     * connect build a manager with a new user id.
     */
    public void disconnect() {
        LogDog.e("退出WebSocket 和定时器发送的心跳信息" + webSocketManager);
        if (webSocketManager != null) {
            webSocketManager.stopRunnable();
            webSocketManager.disconnect();
            // 退出WebSocket的同时，将对象置空
            webSocketManager = null;
        }
    }

    /**
     * 判断当前页面是否是登录页面
     */
    private boolean isLongin() {
        // The match is made on the text of the activity's toString, so any current activity whose
        // string contains that name counts as the login page.
        Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();

        LogDog.e("当前显示的页面:" + currentActivity);
        if (currentActivity != null) {
            if (currentActivity.toString().contains("LoginActivity")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 消息推送
     */
    public void showTuiSong(String msg, int msgType) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        LogDog.e("popupWindow=" + popupWindow);
        LogDog.e("msgList=" + msgList);
        // The popup is static while msgList belongs to this activity. The first push creates both,
        // and later pushes are appended while it shows. A push that arrives while the window
        // exists but is not showing, or while this activity has no list of its own, is dropped.
        if (popupWindow == null) {
            // Each new popup starts with a fresh one-item list owned by this activity.
            msgList = new ArrayList<>();

            msgList.add(msg);
            initPopupWindow(msgList, msgType);
        } else {
            // Appending to the shown list and notifying the adapter makes the new notice appear in
            // the open popup.
            if (popupWindow.isShowing() && msgList != null) {
                msgList.add(msg);
                addPaiDanSelecteddapter.notifyDataSetChanged();

                LogDog.e(msgList.size());
            }
        }
    }


    /**
     * If there is no current activity, this returns before popupWindow is set, so the next push
     * takes the create path again with a new list.
     */
    private void initPopupWindow(final List<String> vehicleDispatchList, int msgtype) {
        Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();

        LogDog.e("当前显示的页面:" + currentActivity);
        if (null == currentActivity) {
            return;
        }
        // The layout is inflated with the current activity, but the popup is shown and the dimming
        // applied through this activity's window.
        View view = LayoutInflater.from(currentActivity).inflate(R.layout.add_tuisong_dialog, null, false);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Dims this window to half alpha while the popup is up; popWindowDismiss sets it back to
        // 1.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);


        // The dismiss listener is the one place the static popup reference is cleared, which lets
        // the next push create a new popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWindowDismiss();

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        ListView lv = (ListView) view.findViewById(R.id.lv1);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Tapping a notice removes it; for example, with 3 notices, tapping position 1
                // leaves 2, and removing the last one closes the popup.
                vehicleDispatchList.remove(position);
                addPaiDanSelecteddapter.notifyDataSetChanged();

                if (vehicleDispatchList.size() == 0) {//推送信息为0，则退出显示列表
                    popupWindow.dismiss();
                }
            }
        });


        View tv_close = view.findViewById(R.id.single_select_close_btn);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The adapter keeps the type of the first push; notices appended later are shown with that
        // same type.
        addPaiDanSelecteddapter = new TuiSongAdapter(vehicleDispatchList, msgtype, this);
        lv.setAdapter(addPaiDanSelecteddapter);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("确定");
                popupWindow.dismiss();
            }
        });

        showPopWindow();
    }

    PopupWindow permissionPopupWindow;

    /**
     * The passed activity is used only to inflate the layout; the anchor view comes from this
     * activity.
     */
    public void initPermissionPopupWindow(Activity context, String str) {
        Activity currentActivity = context;
        LogDog.e("当前显示的页面:" + currentActivity);

        View view = LayoutInflater.from(currentActivity).inflate(R.layout.permission_item, null, false);

        permissionPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        permissionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWindowDismiss();
            }
        });
        permissionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        permissionPopupWindow.setOutsideTouchable(false);
        permissionPopupWindow.setTouchable(true);

        TextView tv_msg = (TextView) view.findViewById(R.id.tv_message);
        // An empty str leaves the layout's own message text in place.
        if (!TextUtils.isEmpty(str)) {
            tv_msg.setText(str);
        }

        View v = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
        // Shown centred horizontally at the top, offset 200 pixels downward.
        permissionPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
    }


    /**
     * Dismisses but keeps the reference, so calling it again later is harmless.
     */
    public void setPermissionPopupWindowDismiss() {
        LogDog.i("permissionPopupWindow=" + permissionPopupWindow);
        if (permissionPopupWindow != null) {
            permissionPopupWindow.dismiss();
        }
    }

    /**
     * Resets the shared popup reference and restores full window alpha after either popup closes.
     */
    private void popWindowDismiss() {
        popupWindow = null;
        LogDog.i("监听popupwindow消失");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        this.getWindow().setAttributes(lp);

    }

    private void showPopWindow() {
        View v = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
        // Centred on screen with no offset.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here also runs the listener, which clears the static reference, so the next
        // activity can open a new popup.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        if (mp1 != null) {
            // Releasing frees the player, and nulling lets the next push create a new one.
            mp1.release();
            mp1 = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] resultCode, int[] grantedResult) {
        super.onRequestPermissionsResult(requestCode, resultCode, grantedResult);
        LogDog.i("requestCode=" + requestCode);
        LogDog.i("resultCode=" + resultCode);

        // Any permission result closes the hint popup, whether granted or denied.
        setPermissionPopupWindowDismiss();
    }
}
