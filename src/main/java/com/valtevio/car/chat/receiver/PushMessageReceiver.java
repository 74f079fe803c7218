/*
 * Receives JPush callbacks and turns them into app actions. A custom message of type
 * pendingDispatch plays a bundled alert sound. A tapped notification is routed by the type and
 * data fields of its extras JSON to the matching detail screen. Tapping a notification while
 * DWApplication.userBean is null opens the login screen instead, and a parse failure while routing
 * falls back to the app's launch screen. Tag, alias and mobile number operation results go to the
 * TagAliasOperatorHelper singleton before the base class sees them; the remaining callbacks only
 * log.
 */
package com.valtevio.car.chat.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.valtevio.car.DWApplication;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.R;
import com.valtevio.car.StartNotesActivity;
import com.valtevio.car.WeiBaoApproval;
import com.valtevio.car.WeiBaoXiangqing;
import com.valtevio.car.YongCheXiangQing;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.push.TagAliasOperatorHelper;
import com.valtevio.car.reported.AccidentDetailActivity;
import com.valtevio.car.reported.AnnualDetailActivity;
import com.valtevio.car.reported.InsuranceDetailActivity;
import com.valtevio.car.reported.MaintainDetailActivity;
import com.valtevio.car.reported.NewOilInfoDetailActivity;
import com.valtevio.car.reported.ServiceDetailActivity;
import com.valtevio.car.reported.ViolationDetailActivity;
import com.valtevio.car.util.LogDog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    /**
     * Shared across onMessage calls on this receiver instance; it is non-null only from creation
     * until its playback completes.
     */
    MediaPlayer mediaPlayer;


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogDog.i("[onMessage] " + customMessage);
        // extra is the JSON text the sender attached. A missing or non-JSON extra, or one without
        // a "type" key, throws inside the try and is only logged.
        String extra = customMessage.extra;
        try {
            JSONObject json = new JSONObject(extra);
            String type = json.getString("type");
            // Only pendingDispatch has an effect here; the other known types are logged, and their
            // screens are opened from onNotifyMessageOpened when the notification is tapped.
            if (type.equals("pendingDispatch")) {//派单
                LogDog.i("派单");
                // The player is created once per receiver instance and released when playback
                // completes. If MediaPlayer.create returns null, the next call throws and the
                // catch only logs. The field stays null, so the next dispatch message tries to
                // create it again.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(context, R.raw.newcarvehicle);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            // The field is cleared only if it still points at the player that just
                            // finished, so a player created in the meantime is not dropped.
                            if (mediaPlayer == mp) {
                                mediaPlayer = null;
                            }
                        }
                    });
                }

                // After an earlier playback has completed, the player is released and a new one
                // is created. While the sound is still playing, start() has no effect, so
                // overlapping dispatches do not stack sounds.
                mediaPlayer.start();
            } else if (type.equals("user_car_approval")) {//用车审批
                LogDog.i("用车审批");
            } else if (type.equals("user_car_apply")) {
                LogDog.i("用车申请");
            } else if (type.equals("maintenance_approval")) {
                LogDog.i("维保审批");
            }else if (type.equals("maintenance_apply")) {
                LogDog.i("维保申请");
            }else if (type.equals("car_manage_report_apply")) {
                LogDog.e("车务上报申请详情");
            }else if (type.equals("car_manage_report_approval")) {
                LogDog.e("车务上报审批详情");
            }
        } catch (Exception e) {
            LogDog.e(e.getLocalizedMessage());
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        LogDog.i("[onNotifyMessageOpened] " + message);
        // A null userBean counts as logged out. Nothing in the payload is parsed, and the login
        // screen is started in a new task because the receiver's context is not an Activity.
        if (DWApplication.userBean == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        try {
            String notificationExtras = message.notificationExtras;
            JSONObject json = new JSONObject(notificationExtras);
            // Both "data" and "type" are required, and getString throws JSONException if either is
            // absent, which sends control to the catch below. "data" is read as text and parsed
            // again in each branch, so it must hold a JSON object.
            String dataJson = json.getString("data");
            String type = json.getString("type");
            if (type.equals("trip_add")) {//集调派单
                JSONObject datajson = new JSONObject(dataJson);
                DriverDispatch driverDispatch = new DriverDispatch();
                // tripId, vehicleName and vehicleAka are all required. They pass through a
                // DriverDispatch only to be read back into the extras.
                driverDispatch.setTripID(datajson.getInt("tripId"));
                driverDispatch.setVehicleName(datajson.getString("vehicleName"));
                driverDispatch.setVehicleAka(datajson.getInt("vehicleAka"));
                Intent intent = null;
                intent = new Intent(context, StartNotesActivity.class);
                // Extra keys differ from the field names: vehicleAka goes out as the string extra
                // "vehicleName" (for example 12 becomes "12"), and vehicleName goes out as
                // "licenseplate".
                intent.putExtra("vehicleName", driverDispatch.getVehicleAka() + "");
                intent.putExtra("licenseplate", driverDispatch.getVehicleName());
                intent.putExtra("tripID", driverDispatch.getTripID());
                // NEW_TASK is needed to start from a receiver context. If the target is already in
                // the task, CLEAR_TOP removes the activities above it, so the screen is not
                // stacked twice.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (type.equals("user_car_approval")) {//用车审批
                LogDog.i("用车审批");
                JSONObject datajson = new JSONObject(dataJson);
                int applyId = datajson.getInt("applyId");
                int status = datajson.getInt("status");
                // applyNum is optional and defaults to an empty string, while applyId and status
                // must be present.
                String applyNum = "";
                if (datajson.has("applyNum")) {
                    applyNum = datajson.getString("applyNum");
                }
                Intent intent = null;
                intent = new Intent(context, YongCheXiangQing.class);
                intent.putExtra("tripID", applyId);
                // type 0 together with yongcheType 1 is what sets this launch apart from the
                // user_car_apply branch, which opens the same YongCheXiangQing without either
                // extra.
                intent.putExtra("type", 0);
                intent.putExtra("status", status);
                intent.putExtra("applyNum", applyNum);
                intent.putExtra("yongcheType", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (type.equals("user_car_apply")) {//用车申请
                LogDog.i("用车申请");
                JSONObject datajson = new JSONObject(dataJson);
                String applyNum = "";
                if (datajson.has("applyNum")) {
                    applyNum = datajson.getString("applyNum");
                }
                int status = datajson.getInt("status");
                int tripID = datajson.getInt("applyId");
                Intent intent = null;
                intent = new Intent(context, YongCheXiangQing.class);
                intent.putExtra("status", status);
                intent.putExtra("tripID", tripID);
                intent.putExtra("applyNum", applyNum);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (type.equals("maintenance_approval")) {//维保审批
                LogDog.i("维保审批");
                JSONObject datajson = new JSONObject(dataJson);
                int status = datajson.getInt("status");
                int tripID = datajson.getInt("applyId");
                // applyStatus is required and is passed on under the key
                // "ApplyMaintenance.status", next to the top-level status.
                int applyStatus = datajson.getInt("applyStatus");
                Intent intent = null;
                // The maintenance_apply branch below opens WeiBaoXiangqing instead of
                // WeiBaoApproval and sends no approverBool extra.
                boolean approverBool = true;
                intent = new Intent(context, WeiBaoApproval.class);
                intent.putExtra("status", status);
                intent.putExtra("tripID", tripID);
                intent.putExtra("approverBool",approverBool);
                intent.putExtra("ApplyMaintenance.status",applyStatus);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }else if (type.equals("maintenance_apply")) {//维保申请
                LogDog.i("维保申请");
                JSONObject datajson = new JSONObject(dataJson);

                // status, applyId and applyStatus must all be present. A missing key throws and
                // ends in the catch, which opens the launch screen instead of the detail.
                int status = datajson.getInt("status");
                int tripID = datajson.getInt("applyId");
                int applyStatus = datajson.getInt("applyStatus");
                Intent intent = null;
                intent = new Intent(context, WeiBaoXiangqing.class);
                intent.putExtra("status", 1);
                intent.putExtra("tripID", tripID);
                intent.putExtra("ApplyMaintenance.status",applyStatus);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (type.equals("car_manage_report_apply")) {//车务上报-申请信息
                LogDog.e("车务上报申请详情");
                JSONObject datajson = new JSONObject(dataJson);
                // Unlike the branches above, every field here is optional and defaults to 0, so a
                // payload with no reportType still gets this far and reaches the toast below.
                int bizType = 0;
                if (datajson.has("reportType")) {
                    bizType = datajson.getInt("reportType");
                }
                int status = 0;
                if (datajson.has("status")) {
                    status = datajson.getInt("status");
                }
                int reportId = 0;
                if (datajson.has("applyId")) {
                    reportId = datajson.getInt("applyId");
                }
                Intent intent = null;
                //1.年检信息      2.保险信息      3.保养信息     4.维修信息    5.新增油卡  6.新增违章  7.新增事故（包括返回修改和详情）
                if (bizType == 5) {//油卡
                    intent = new Intent(context, NewOilInfoDetailActivity.class);
                } else if (bizType == 4) {//service记录
                    intent = new Intent(context, ServiceDetailActivity.class);
                }else if (bizType == 7) {//事故记录
                    intent = new Intent(context, AccidentDetailActivity.class);
                }else if (bizType == 6) {//违章
                    intent = new Intent(context, ViolationDetailActivity.class);
                }else if (bizType == 1) {//年检
                    intent = new Intent(context, AnnualDetailActivity.class);
                }else if (bizType == 2) {//保险
                    intent = new Intent(context, InsuranceDetailActivity.class);
                }else if (bizType == 3) {//保养
                    intent = new Intent(context, MaintainDetailActivity.class);
                } else {
                    // No screen is started for an unmatched type; the toast is the only feedback
                    // the user gets.
                    ToastUtil.showShortToast(context, "该类型上报修改功能暂未开发完成!");
                }
               if (intent != null) {
                   intent.putExtra("bizType", bizType);
                   intent.putExtra("reportId", reportId);
                   intent.putExtra("status", status);
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   context.startActivity(intent);
               }
            }else if (type.equals("car_manage_report_approval")) {//车务上报-审批信息
                LogDog.e("车务上报审批详情");
                JSONObject datajson = new JSONObject(dataJson);
                // Parsing, the 0 defaults and the mapping from bizType to screen all match the
                // apply branch above.
                int bizType = 0;
                if (datajson.has("reportType")) {
                    bizType = datajson.getInt("reportType");
                }
                int status = 0;
                if (datajson.has("status")) {
                    status = datajson.getInt("status");
                }
                int reportId = 0;
                if (datajson.has("applyId")) {
                    reportId = datajson.getInt("applyId");
                }
                Intent intent = null;
                //1.年检信息      2.保险信息      3.保养信息     4.维修信息    5.新增油卡  6.新增违章  7.新增事故（包括返回修改和详情）
                if (bizType == 5) {//油卡
                    intent = new Intent(context, NewOilInfoDetailActivity.class);
                } else if (bizType == 4) {
                    intent = new Intent(context, ServiceDetailActivity.class);
                }else if (bizType == 7) {//事故记录
                    intent = new Intent(context, AccidentDetailActivity.class);
                }else if (bizType == 6) {//违章
                    intent = new Intent(context, ViolationDetailActivity.class);
                }else if (bizType == 1) {//年检
                    intent = new Intent(context, AnnualDetailActivity.class);
                }else if (bizType == 2) {//保险
                    intent = new Intent(context, InsuranceDetailActivity.class);
                }else if (bizType == 3) {//保养
                    intent = new Intent(context, MaintainDetailActivity.class);
                } else {
                    ToastUtil.showShortToast(context, "该类型上报修改功能暂未开发完成!");
                }
                if (intent != null) {
                    intent.putExtra("bizType", bizType);
                    intent.putExtra("reportId", reportId);
                    intent.putExtra("status", status);
                    // approval=true is the only extra that differs from the launch in the apply
                    // branch.
                    intent.putExtra("approval", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above lands here, including JSON errors, missing keys
            // and failures to start an activity. The app is then opened at the launch activity
            // that the package manager reports for the package name.
            LogDog.e(e.getLocalizedMessage());
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.valtevio.car");
            context.startActivity(launchIntent);
        }


    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogDog.e("[onMultiActionClicked] 用户点击了通知栏按钮");
        // The button's action extra is read from the intent's extras bundle under the JPush key.
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            // A null value means the clicked button carried no extra, so the method returns after
            // a debug log.
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // The three known values and the fallback only produce log lines; no activity is started
        // for any button.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        LogDog.i("[onNotifyMessageOpened] " + message);
        String notificationExtras = message.notificationExtras;
        try {
            // The extras are parsed only as a check and the JSONObject is not kept, so a malformed
            // payload shows up only as a logged exception.
            JSONObject json = new JSONObject(notificationExtras);
        } catch (JSONException e) {
            e.printStackTrace();
            LogDog.e(e.getLocalizedMessage());
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {

        Log.e(TAG, "[onNotifyMessageDismiss] " + message);


    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // The registration id is only logged; nothing here stores it.
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "action - onAliasOperatorResult  alias:" + jPushMessage.getAlias());
        // Each of the four operation-result callbacks passes the message to the helper first and
        // then calls super, in that order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onAliasOperatorResult] " + jPushMessage);
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);

    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // super runs before the log line; nothing else reacts to the settings state here.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);

    }

    /**
     * 启动指定包的应用
     *
     * @param packageName 包名
     * @param context     context
     */
    private void doStartApplicationWithPackageName(String packageName, Context context) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            // A package that is not installed throws NameNotFoundException, which leaves
            // packageinfo null and ends the method below without starting anything.
            packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited by setPackage, makes the query return only
        // that package's launcher entries.
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        // Only the first resolved entry is used, and only its package name reaches the
        // ComponentName built below.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName2 = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The target activity is fixed to com.valtevio.car.CarMainActivity in the resolved
            // package, whatever launcher activity was resolved.
            ComponentName cn = new ComponentName(packageName2, "com.valtevio.car.CarMainActivity");
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {

    }
}
