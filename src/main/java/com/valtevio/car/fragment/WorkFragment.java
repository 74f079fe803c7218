/*
 * Shows the work menu: a set of tiles that each open a management or report screen, plus a count
 * badge on the warning tile. onCreate reads the signed-in user, and when a stored int for that
 * account is 0 it registers the account as the push alias and the company id as a push tag.
 * onCreateView inflates the layout, binds the tiles through ButterKnife and attaches the badge to
 * warning. onStart then posts a count request whose reply sets the badge number, so the count
 * refreshes every time the fragment starts. Clicks from the tiles meet in onViewClicked, which
 * picks the screen by view id.
 */
package com.valtevio.car.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.valtevio.car.BiaoZhiActivity;
import com.valtevio.car.CarWorkInfoActivity;
import com.valtevio.car.OilInfoActivity;
import com.valtevio.car.OutNotes;
import com.valtevio.car.PaiDanManager;
import com.valtevio.car.R;
import com.valtevio.car.WeiBaoManager;
import com.valtevio.car.YongCheList;
import com.valtevio.car.YongCheManager;
import com.valtevio.car.car.NewOBDActivity;
import com.valtevio.car.car_manage.CarLocationActivity;
import com.valtevio.car.car_manage.CarStatusActivity;
import com.valtevio.car.car_manage.CarTrackActivity;
import com.valtevio.car.car_manage.FormDriverActivity;
import com.valtevio.car.car_manage.FormKpiActivity;
import com.valtevio.car.car_manage.FormUseActivity;
import com.valtevio.car.car_manage.TopnOilActivity;
import com.valtevio.car.car_manage.TopnStopActivity;
import com.valtevio.car.car_manage.TopnUseActivity;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.hfcyouka.CarNumberActivity;
import com.valtevio.car.hfcyouka.FormCarActivity;
import com.valtevio.car.push.ExampleUtil;
import com.valtevio.car.push.TagAliasOperatorHelper;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The bound LinearLayout fields have no access modifier so the binder in this package can assign
 * them. They are null before onCreateView and after onDestroyView.
 */
public class WorkFragment extends Fragment {
    @Bind(R.id.car2)
    LinearLayout car2;
    @Bind(R.id.add2)
    LinearLayout add2;
    @Bind(R.id.cashoil)
    LinearLayout cashoil;
    @Bind(R.id.oil2)
    LinearLayout oil2;
    @Bind(R.id.car_location)
    LinearLayout carLocation;
    @Bind(R.id.car_track)
    LinearLayout carTrack;
    @Bind(R.id.obd)
    LinearLayout obd;
    @Bind(R.id.car_status)
    LinearLayout carStatus;
    @Bind(R.id.caroil)
    LinearLayout caroil;
    @Bind(R.id.car_stop)
    LinearLayout carStop;
    @Bind(R.id.car_use)
    LinearLayout carUse;
    @Bind(R.id.kpi)
    LinearLayout kpi;
    @Bind(R.id.bumenyongche)
    LinearLayout bumenyongche;
    @Bind(R.id.driverbehavior)
    LinearLayout driverbehavior;
    @Bind(R.id.mothcar)
    LinearLayout mothcar;
    @Bind(R.id.warning)
    LinearLayout warning;
    @Bind(R.id.shenpi)
    LinearLayout shenpi;
    @Bind(R.id.cartop)
    LinearLayout cartop;
    @Bind(R.id.ll_paidan)
    LinearLayout ll_paidan;
    @Bind(R.id.ll_biaozhi)
    LinearLayout ll_biaozhi;
    @Bind(R.id.ll_yongche)
    LinearLayout ll_yongche;
    @Bind(R.id.ll_yongche_sp)
    LinearLayout ll_yongche_sp;
    /**
     * Captured in onCreate and reused for every Intent, popup inflation and HTTP call.
     */
    Context mContext;
    /**
     * Recreated on each ll_paidan click that takes the popup path. The option listeners read this
     * field to dismiss the popup.
     */
    PopupWindow popupWindow;
    /**
     * Created in onCreateView and written by the count reply. It shows whatever number the last
     * successful reply held.
     */
    private Badge badge;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so a context is available here.
        mContext = getContext();
        UserBean userBean = Utils.readOAuth(mContext);
        // Only a stored value of 0 for this account triggers alias and tag registration. Any other
        // value skips both.
        if (SharedPreferencesUtil.getInt(userBean.account) == 0) {
            LogDog.i("需要设置别名和Tags");
            // Alias and tag are set independently: an empty or rejected alias stops only
            // setInPutAlias, and setTags still runs.
            setInPutAlias(userBean.account);
            setTags(userBean.companyId);
        } else {
            LogDog.i("不不不需要设置别名");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart comes after onCreateView, so badge already exists when the reply arrives. The
        // request repeats on every start, for example when the user returns from a tile's screen.
        getRemindCount();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfragment, container, false);
        // Must run before the badge line, because bindTarget needs warning to be non-null.
        ButterKnife.bind(this, view);
        // The badge sits at the top end corner of the warning tile. END follows layout direction,
        // so the badge is on the right in left-to-right layouts.
        badge = new QBadgeView(mContext).bindTarget(warning)
                .setBadgeGravity(Gravity.END | Gravity.TOP);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView, so the view fields do not outlive the view.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.carnum, R.id.car2, R.id.add2, R.id.cashoil, R.id.oil2,
            R.id.car_track, R.id.car_location, R.id.car_status, R.id.caroil, R.id.car_stop,
            R.id.car_use, R.id.cartop, R.id.kpi, R.id.bumenyongche, R.id.driverbehavior,
            R.id.mothcar, R.id.shenpi, R.id.ll_weibao_shenqing, R.id.ll_weibao_shenpi,
            R.id.obd, R.id.ll_paidan, R.id.ll_biaozhi, R.id.ll_yongche, R.id.ll_yongche_sp,
            R.id.warning})
    public void onViewClicked(View view) {
        // One switch maps tile ids to screens. Most cases start an Activity with no extras.
        switch (view.getId()) {
            case R.id.car2:
                startActivity(new Intent(mContext, CarWorkInfoActivity.class));
                break;
            case R.id.add2:
                startActivity(new Intent(mContext, OutNotes.class));
                break;
            case R.id.cashoil:
                break;
            case R.id.oil2:
                startActivity(new Intent(mContext, OilInfoActivity.class));
                break;
            case R.id.car_location:
                startActivity(new Intent(mContext, CarLocationActivity.class));
                break;
            case R.id.car_track:
                startActivity(new Intent(mContext, CarTrackActivity.class));
                break;
            case R.id.obd:
                startActivity(new Intent(mContext, NewOBDActivity.class));
                break;
            case R.id.carnum:
                startActivity(new Intent(mContext, CarNumberActivity.class));
                break;
            case R.id.car_status:
                startActivity(new Intent(mContext, CarStatusActivity.class));
                break;
            case R.id.caroil:
                startActivity(new Intent(mContext, TopnOilActivity.class));
                break;
            case R.id.car_stop:
                startActivity(new Intent(mContext, TopnStopActivity.class));
                break;
            case R.id.car_use:
                startActivity(new Intent(mContext, TopnUseActivity.class));
                break;
            case R.id.cartop:
                break;
            case R.id.shenpi:
                break;
            case R.id.driverbehavior:
                startActivity(new Intent(mContext, FormDriverActivity.class));
                break;
            case R.id.bumenyongche:
                startActivity(new Intent(mContext, FormUseActivity.class));
                break;
            case R.id.mothcar:
                startActivity(new Intent(mContext, FormCarActivity.class));
                break;
            case R.id.kpi:
                startActivity(new Intent(mContext, FormKpiActivity.class));
                break;
            // WeiBaoManager is shared by two tiles and told apart by the type extra: 0 here and 1
            // for ll_weibao_shenpi.
            case R.id.ll_weibao_shenqing:
                Intent intent0 = new Intent(mContext, WeiBaoManager.class);
                intent0.putExtra("type", 0);
                startActivity(intent0);
                break;
            case R.id.ll_yongche_sp:
                startActivity(new Intent(mContext, YongCheManager.class));
                break;
            case R.id.ll_yongche:
                startActivity(new Intent(mContext, YongCheList.class));
                break;
            case R.id.ll_biaozhi:
                startActivity(new Intent(mContext, BiaoZhiActivity.class));
                break;
            // The user record is reread at click time, so a pdstatus saved since onCreate is seen.
            // With pdstatus 1 the user picks one of two options in a popup (type 0 or type 1).
            // Otherwise PaiDanManager opens directly with type 1, the same as the ll_driver
            // option.
            case R.id.ll_paidan:
                UserBean userBean = Utils.readOAuth(mContext);
                if (userBean.pdstatus == 1) {
                    initPopupWindow();
                } else {
                    // Reuses intent0, which is declared in the ll_weibao_shenqing case. All switch
                    // cases share one scope, so the variable is visible here but unassigned until
                    // this line.
                    intent0 = new Intent(mContext, PaiDanManager.class);
                    intent0.putExtra("type", 1);
                    startActivity(intent0);
                }
                break;
            case R.id.ll_weibao_shenpi:
                Intent intent1 = new Intent(mContext, WeiBaoManager.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup on every call. It inflates the option layout, sets an 800-pixel width
     * with content height, dims the activity window to half alpha, and restores the alpha on
     * dismiss.
     */
    private void initPopupWindow() {
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.add_paidan_type_dialog, null, false);
        popupWindow = new PopupWindow(popupWindow_view, 800, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The attributes object is changed in place and then handed back, because setAttributes is
        // what makes the window apply the new alpha.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;//背景变暗
        getActivity().getWindow().setAttributes(lp);

        // Dismissal by either option or by an outside touch passes through this listener, which
        // puts the alpha back to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                //当PopupWindow消失时，恢复其为原来的颜色
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // On older platform versions a PopupWindow needs a background drawable before
        // setOutsideTouchable lets an outside touch dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // Each option dismisses first, which restores the window alpha, and then starts
        // PaiDanManager: ll_lead with type 0 and ll_driver with type 1.
        popupWindow_view.findViewById(R.id.ll_lead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent0 = new Intent(mContext, PaiDanManager.class);
                intent0.putExtra("type", 0);
                startActivity(intent0);
            }
        });
        popupWindow_view.findViewById(R.id.ll_driver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent0 = new Intent(mContext, PaiDanManager.class);
                intent0.putExtra("type", 1);
                startActivity(intent0);
            }
        });

        // Shown only after both option listeners and the dismiss listener are in place.
        showPopWindow();
    }

    /**
     * Anchored to the fragment's root view, so it relies on the view from onCreateView still
     * existing when a tile is tapped.
     */
    private void showPopWindow() {
        // The fragment's own attached view is used only as the anchor argument.
        // Gravity.CENTER with zero offsets centres the popup.
        View rootView = getView();
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

    }

    /**
     * Posts the account under both account and user_account, together with companyid, to the count
     * endpoint. The reply is parsed as a JSON object and its count field becomes the badge number;
     * for example, a count of 3 shows 3.
     */
    private void getRemindCount() {
        final UserBean userBean = Utils.readOAuth(mContext);
        AbHttpUtil instance = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("account", userBean.account);
        params.put("user_account", userBean.account);
        params.put("companyid", userBean.companyId);
        // The request runs asynchronously, and its callbacks arrive after onStart has returned.
        instance.post(Constants.URL_SERVER2 + "/AndroidFaceController/loadAlarmrecordsForAppCount", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // A reply that is not JSON or has no integer count throws inside the try,
                        // and the badge keeps its previous number.
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int count = jsonObject.getInt("count");
                            badge.setBadgeNumber(count);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                    }
                });
    }

    /**
     * 设置别名
     */
    private void setInPutAlias(String alias) {
        // An empty account stops here with a toast. The format check below does the same for an
        // alias that ExampleUtil rejects. In both cases nothing is sent.
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(mContext, "alias不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(mContext, "格式不对", Toast.LENGTH_SHORT).show();
            return;
        }

        // The bean carries the alias with the set action and isAliasAction true, and
        // TagAliasOperatorHelper takes it from there.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(mContext, 0, tagAliasBean);
    }

    /**
     * 设置标签
     */
    private void setTags(int companyId) {
        // The company id becomes the only tag, as its decimal string: companyId 42 gives the set
        // {"42"}. JPushInterface.setTags replaces the device's tags with this set. The call goes
        // straight to JPushInterface, and the bean built here only holds the set.
        Set<String> tags = new HashSet<>();
        tags.add(companyId + "");
        LogDog.i("tags=" + companyId);
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.tags = tags;
        JPushInterface.setTags(mContext, 0, tagAliasBean.tags);
    }

}
