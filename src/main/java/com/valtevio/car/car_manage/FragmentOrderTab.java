package com.valtevio.car.car_manage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;

/**
 * 车辆管理---订单Fragment 包括了四个page
 */
public class FragmentOrderTab extends Fragment implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private View contextView;
    private int number;
    private ViewPager viewpager;
    private ImageView tv_clear;
    private TextView tv_message;
    private OneFragment oneFragment;
    private TwoFragment twoFragment;
    private ThreeFragment threeFragment;
    private FourFragment fourFragment;
    /**
     * Position in this list is the tab index (0 告警, 1 提醒, 2 到期, 3 通知), and every showDot, hideMsg
     * and readMessage(type) call relies on that order.
     */
    ArrayList fragmentList = new ArrayList();
    /**
     * Titles must stay in the same order and count as fragmentList, because getPageTitle indexes
     * this array with the pager position.
     */
    String temp[] = {"告警", "提醒", "到期", "通知"};
    /**
     * These flags are named by listener, not by tab: twoTypeBoolean drives tab 2 and
     * threeTypeBoolean drives tab 1.
     */
    private boolean oneTypeBoolean;
    private boolean twoTypeBoolean;
    private boolean threeTypeBoolean;
    private boolean fourTypeBoolean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextView = inflater.inflate(R.layout.fragment_order_tab, container, false);
        tabLayout = contextView.findViewById(R.id.orderListTab);
        viewpager = contextView.findViewById(R.id.orderListContent);
        tv_clear = contextView.findViewById(R.id.tv_clear);
        tv_message = contextView.findViewById(R.id.tv_message);
        tv_clear.setOnClickListener(this);
        return contextView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragments and their callbacks are built here, before onCreateView. The
        // callbacks read tabLayout and tv_message only when they run, so they must not fire until
        // the view exists.
        initFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager keeps the four pages owned by this fragment rather than by
        // the activity.
        MPagerAdapter adapter = new MPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(fragmentList.size() - 1);
        tabLayout.setViewPager(viewpager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be CarMainActivity. Any other activity makes this cast throw.
        final CarMainActivity activity = (CarMainActivity) context;
        // These handlers write to tv_message and tabLayout, which are only assigned in
        // onCreateView.
        activity.setMeaageNumberdListener(new CarMainActivity.meaageNumberdListener() {
            @Override
            public void getMessgeNumber(int number1) {
                LogDog.i("数量" + number1);
                number = number1;
                // A zero or negative count clears the header text and sets the app badge to 0.
                if (number > 0) {
                    tv_message.setText("(" + number + ")");
                    JPushInterface.setBadgeNumber(getContext(), number);
                } else {
                    tv_message.setText("");
                    JPushInterface.setBadgeNumber(getContext(), 0);
                }
            }
        });
        // 告警
        activity.setOnActivityDataChangedListener(new CarMainActivity.onWarnBooleanChangedListener() {
            @Override
            public void onActivityDataChanged(boolean data) {
                LogDog.i(data);
                oneTypeBoolean = data;
                if (oneTypeBoolean) {
                    tabLayout.showDot(0);
                    tabLayout.setMsgMargin(0, 22, 5);
                } else
                    tabLayout.hideMsg(0);
            }
        });
        // 到期
        activity.setOnexpireBooleanChangedListener(new CarMainActivity.onExpireBooleanChangedListener() {
            @Override
            public void onWarnBooleanChanged(boolean data) {
                LogDog.i(data);
                twoTypeBoolean = data;
                if (twoTypeBoolean) {
                    tabLayout.showDot(2);
                    tabLayout.setMsgMargin(2, 22, 5);
                } else
                    tabLayout.hideMsg(2);
            }
        });
        // 提醒
        activity.setNoticeBooleanChangedListener(new CarMainActivity.NoticeBooleanBooleanChangedListener() {
            @Override
            public void onNoticeBooleanChanged(boolean data) {
                LogDog.i(data);
                threeTypeBoolean = data;
                if (threeTypeBoolean) {
                    tabLayout.showDot(1);
                    tabLayout.setMsgMargin(1, 22, 5);
                } else
                    tabLayout.hideMsg(1);
            }
        });
        // 通知
        activity.setNoticeBooleanChangedListener2(data -> {
            LogDog.i(data);
            fourTypeBoolean = data;
            if (fourTypeBoolean) {
                tabLayout.showDot(3);
                tabLayout.setMsgMargin(3, 22, 5);
            } else
                tabLayout.hideMsg(3);
        });

    }

    class MPagerAdapter extends FragmentPagerAdapter {
        public MPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the shared instance from initFragment, so each position always maps to the
            // same fragment object.
            return (Fragment) fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            LogDog.e(position);
            return temp[position];
        }
    }

    /**
     * 初始化缓存存放的fragment
     */
    private void initFragment() {
        // Creation order differs from list order. Only the add order below fixes the tab index.
        oneFragment = new OneFragment();
        threeFragment = new ThreeFragment();
        twoFragment = new TwoFragment();
        fourFragment=new FourFragment();
        // After a restore the child manager already holds the pages, so those instances are used.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof OneFragment) oneFragment = (OneFragment) f;
            else if (f instanceof TwoFragment) twoFragment = (TwoFragment) f;
            else if (f instanceof ThreeFragment) threeFragment = (ThreeFragment) f;
            else if (f instanceof FourFragment) fourFragment = (FourFragment) f;
        }
        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);
        fragmentList.add(threeFragment);
        fragmentList.add(fourFragment);
        oneFragment.setReadMessageCallBack(new OneFragment.readMessageCallBack() {
            @Override
            public void readMessage() {
                LogDog.i("读了一个消息");
                if (readMessageCallBack != null)
                    readMessageCallBack.readMessage(0);
            }
        });
        oneFragment.setupDataMessageCallBack(new OneFragment.upDataMessageCallBack() {
            @Override
            public void upDataMessage(int number) {
                LogDog.i("更新消息" + number);
                // A count of 0 clears the header text, hides this tab's dot and tells the parent
                // through upData.
                if (number == 0) {
                    tv_message.setText("");
                    tabLayout.hideMsg(0);
                    upData();
                } else {
                    tv_message.setText("(" + number + ")");
                }
                // Only the first tab reports read-all state. isShowState(true) is sent exactly
                // when its count reaches 0.
                if (isShowReadCallBack != null)
                    isShowReadCallBack.isShowState(number == 0 ? true : false);
            }
        });
        oneFragment.setReturnMessageNumberCallBack(new OneFragment.returnMessageNumberCallBack() {
            @Override
            public void returnMessageNumber(int first, int second, int third, int fourth) {
                LogDog.e(first);
                LogDog.e(second);
                LogDog.e(third);
                LogDog.e(fourth);
                // A dot is only shown for non-zero counts and never hidden here. A zero count
                // leaves any existing dot in place.
                if (first != 0) {
                    tabLayout.showDot(0);
                    tabLayout.setMsgMargin(0, 22, 5);
                }
                if (second != 0) {
                    tabLayout.showDot(1);
                    tabLayout.setMsgMargin(1, 22, 5);
                }
                if (third != 0) {
                    tabLayout.showDot(2);
                    tabLayout.setMsgMargin(2, 22, 5);
                }
                if (fourth != 0) {
                    tabLayout.showDot(3);
                    tabLayout.setMsgMargin(3, 22, 5);
                }
            }
        });
        twoFragment.setReadMessageCallBack(new TwoFragment.readMessageCallBack() {
            @Override
            public void readMessage() {
                LogDog.i("读了一个消息");
                if (readMessageCallBack != null)
                    readMessageCallBack.readMessage(1);
            }
        });
        twoFragment.setupDataMessageCallBack(new TwoFragment.upDataMessageCallBack() {
            @Override
            public void upDataMessage(int number) {
                LogDog.i("更新消息" + number);
                if (number == 0) {
                    tv_message.setText("");
                    tabLayout.hideMsg(1);
                    upData();
                } else {
                    tv_message.setText("(" + number + ")");
                }
            }
        });

        threeFragment.setReadMessageCallBack(new ThreeFragment.readMessageCallBack() {
            @Override
            public void readMessage() {
                LogDog.i("读了一个消息");
                if (readMessageCallBack != null)
                    readMessageCallBack.readMessage(2);
            }
        });
        threeFragment.setupDataMessageCallBack(new ThreeFragment.upDataMessageCallBack() {
            @Override
            public void upDataMessage(int number) {
                LogDog.i("更新消息" + number);
                if (number == 0) {
                    tv_message.setText("");
                    tabLayout.hideMsg(2);
                    upData();
                } else {
                    tv_message.setText("(" + number + ")");
                }
            }
        });
        fourFragment.setReadMessageCallBack(new FourFragment.readMessageCallBack() {
            @Override
            public void readMessage() {
                LogDog.i("读了一个消息");
                if (readMessageCallBack != null)
                    readMessageCallBack.readMessage(3);
            }
        });
        fourFragment.setupDataMessageCallBack(new FourFragment.upDataMessageCallBack() {
            @Override
            public void upDataMessage(int number) {
                LogDog.i("更新消息" + number);
                if (number == 0) {
                    tv_message.setText("");
                    tabLayout.hideMsg(3);
                    upData();
                } else {
                    tv_message.setText("(" + number + ")");
                }
            }
        });
    }

    private void upData() {
        // Parents may leave this callback unset, so a zero count must not fail then.
        if (upDataMessageCallBack != null) {
            upDataMessageCallBack.upDataMessage();
        }
    }

    public void setupDataMessageCallBack(upDataMessageCallBack upDataMessageCallBack1) {
        upDataMessageCallBack = upDataMessageCallBack1;
    }


    private upDataMessageCallBack upDataMessageCallBack;

    public interface upDataMessageCallBack {
        void upDataMessage();
    }

    private isShowReadCallBack isShowReadCallBack;

    public void setIsShowReadCallBack(isShowReadCallBack isShowReadCallBack) {
        this.isShowReadCallBack = isShowReadCallBack;
    }

    public interface isShowReadCallBack {
        void isShowState(boolean isShow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                // The request is asynchronous. The badge is cleared only after the server
                // answers with success.
                readAll();
                LogDog.e("allReadMessageCallBack=" + allReadMessageCallBack);
                break;
        }
    }

    /**
     * 请求将所有消息标为已读
     */
    private void readAll() {
        // The server marks everything read in one request. The child lists are cleared only after
        // it succeeds.
        String url = Constants.URL_SERVER2 + "api/NoticeRemind/cancelRead";
        AbRequestParams params = new AbRequestParams();
        params.put("channels", "2");
        AbHttpUtil.getInstance(getContext()).get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                ToastUtil.showLongToast(getContext(), "所有消息已标为已读");
                LogDog.i(content);
                // Each page clears its own list.
                oneFragment.readAll();
                twoFragment.readAll();
                threeFragment.readAll();
                fourFragment.readAll();
                tv_message.setText("");
                JPushInterface.setBadgeNumber(getContext(), 0);
                // The dots are hidden only when a parent has registered allReadMessageCallBack.
                // Without one they stay visible.
                if (allReadMessageCallBack != null) {
                    allReadMessageCallBack.allReadMessage();
                    tabLayout.hideMsg(0);
                    tabLayout.hideMsg(1);
                    tabLayout.hideMsg(2);
                    tabLayout.hideMsg(3);

                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(content);
                LogDog.i(statusCode);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 读消息每个fragment的回调
     */
    public interface readMessageCallBack {
        /**
         * type is the tab index (0 to 3) of the page where the message was read.
         */
        void readMessage(int type);
    }

    public void setReadMessageCallBack(readMessageCallBack readMessageCallBack) {
        this.readMessageCallBack = readMessageCallBack;
    }

    private readMessageCallBack readMessageCallBack;

    public void setAllReadMessageCallBack(FragmentOrderTab.allReadMessageCallBack allReadMessageCallBack) {
        this.allReadMessageCallBack = allReadMessageCallBack;
    }


    private FragmentOrderTab.allReadMessageCallBack allReadMessageCallBack;

    /**
     * 点击全部已读
     */
    public interface allReadMessageCallBack {
        void allReadMessage();
    }


}
