// Stand-in for FlycoTabLayout's SlidingTabLayout (H07000223/FlycoTabLayout): a tab strip bound to an
// androidx ViewPager. One tab per page (title from the adapter's getPageTitle), tapping a tab
// turns the pager, turning the pager selects the tab and moves the underline; each tab carries a
// MsgView for a red dot (showDot) or a count (showMsg), hidden by hideMsg, placed inside the tab right of its title.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private final List<TextView> titles = new ArrayList<>();
    private final List<MsgView> msgViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;
    private int selectColor = Color.parseColor("#266EFF");
    private int unselectColor = Color.parseColor("#666666");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nothing in attrs is read, so colours, text size and indicator are fixed, while the library
     * styles itself from its tl_ attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectColor);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        titles.clear();
        msgViews.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentTab = viewPager.getCurrentItem();
        updateTabSelection(currentTab);
    }

    private void addTab(final int position, String title) {
        Tab tab = new Tab(getContext());
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tab.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        MsgView msg = new MsgView(getContext());
        msg.setVisibility(View.GONE);
        tab.addView(msg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.setOnClickListener(v -> {
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        });
        // Every tab gets an equal share of the width; the library does this only with
        // tl_tab_space_equal set, and otherwise sizes tabs to their titles plus padding.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        titles.add(tv);
        msgViews.add(msg);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < titles.size(); i++) {
            boolean selected = i == position;
            titles.get(i).setTextColor(selected ? selectColor : unselectColor);
            tabsContainer.getChildAt(i).setSelected(selected);
        }
    }

    public int getTabCount() {
        return titles.size();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        viewPager.setCurrentItem(currentTab);
    }

    public TextView getTitleView(int tab) {
        return titles.get(tab);
    }

    public MsgView getMsgView(int position) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        return msgViews.get(position);
    }

    /** Shows a count on the tab; 0 shows a plain dot. */
    public void showMsg(int position, int num) {
        MsgView msg = getMsgView(position);
        msg.setVisibility(View.VISIBLE);
        int size = dp(num <= 0 ? 8 : 16);
        ViewGroup.LayoutParams lp = msg.getLayoutParams();
        lp.width = num <= 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = size;
        msg.setMinWidth(size);
        msg.setText(num <= 0 ? "" : (num > 99 ? "99+" : String.valueOf(num)));
        msg.setLayoutParams(lp);
        setMsgMargin(position, 0, 0);
    }

    public void showDot(int position) {
        showMsg(position, 0);
    }

    public void hideMsg(int position) {
        getMsgView(position).setVisibility(View.GONE);
    }

    /** Places the message view leftPadding (dp) right of the tab's title and bottomPadding (dp) above its top, inside the tab. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        Tab tab = (Tab) tabsContainer.getChildAt(Math.min(position, titles.size() - 1));
        tab.msgLeft = dp(leftPadding);
        tab.msgUp = dp(bottomPadding);
        tab.requestLayout();
    }

    /** A tab: its title centred, its message view beside the title, kept within the tab. */
    private static final class Tab extends FrameLayout {
        int msgLeft;
        int msgUp;

        Tab(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            View title = getChildAt(0);
            View msg = getChildAt(1);
            int w = msg.getMeasuredWidth();
            int h = msg.getMeasuredHeight();
            int l = Math.max(0, Math.min(title.getRight() + msgLeft, getWidth() - w));
            int t = Math.max(0, Math.min(title.getTop() - msgUp, getHeight() - h));
            msg.layout(l, t, l + w, t + h);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        // Only the underline follows a swipe here, and the strip scrolls once a page is selected;
        // the library also scrolls the strip during the swipe.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabSelection(position);
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - dp(2), right - inset, getHeight(), indicatorPaint);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
