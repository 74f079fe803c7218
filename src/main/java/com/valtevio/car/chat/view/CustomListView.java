/*
 * ListView with pull-to-refresh through a header label and paged loading through a footer label.
 * onTouchEvent tracks how far the list is pulled while the header row is visible, and calls
 * refresh() on release past pullDistance. Stopping a scroll with the footer visible, or tapping
 * the footer, calls loadMore(). The refreshing and loading flags block repeats until the owner
 * calls onRefreshComplete() or onLoadMoreComplete(). updateFoot() derives the footer text from
 * loading, canLoadMore and moreState.
 */
package com.valtevio.car.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。
 * 顶部总有一个刷新头（列表位置 0），所以数据行的位置比下标大 1。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView headText;
    private final TextView footText;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Refresh is on and paging off by default. moreState starts true, so turning paging on shows
     * the load label.
     */
    private boolean canRefresh = true;
    private boolean canLoadMore = false;
    private boolean moreState = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * The Y position where the current pull started, or -1 when no pull is being tracked.
     */
    private float startY = -1;
    private final int pullDistance;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The pull needed to trigger a refresh is 60dp, for example 180 px at density 3.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER);
        headText = label(context);
        headText.setVisibility(GONE);
        head.addView(headText);
        // The header and footer are not selectable and hold only a label; the label's visibility
        // is the only thing shown or hidden.
        addHeaderView(head, null, false);

        LinearLayout foot = new LinearLayout(context);
        foot.setGravity(Gravity.CENTER);
        footText = label(context);
        footText.setVisibility(GONE);
        // Tapping the footer goes through the same checks as scrolling to the end.
        footText.setOnClickListener(v -> loadMore());
        foot.addView(footText);
        addFooterView(foot, null, false);

        // The list listens to its own scroll. A later setOnScrollListener call would replace this
        // listener and stop automatic loading.
        setOnScrollListener(this);
    }

    private TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(0xFF999999);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (canLoadMore) {
            // Turning paging on clears an earlier no-more state; turning it off leaves moreState
            // as it was.
            moreState = true;
        }
        updateFoot();
    }

    /** false：没有更多数据了 */
    public void setMoreState(boolean moreState) {
        this.moreState = moreState;
        updateFoot();
    }

    /** 刷新：与下拉松手的效果相同 */
    public void refresh() {
        // Ignored when refresh is off, a refresh is running, or no listener is set.
        if (!canRefresh || refreshing || onRefreshListener == null) {
            return;
        }
        refreshing = true;
        headText.setText("正在刷新...");
        headText.setVisibility(VISIBLE);
        // The listener must call onRefreshComplete(); until then the header stays up and pulls are
        // ignored.
        onRefreshListener.onRefresh();
    }

    public void onRefreshComplete() {
        refreshing = false;
        headText.setVisibility(GONE);
    }

    /** 加载下一页：与滑到底部或点“加载更多”的效果相同 */
    public void loadMore() {
        // Ignored while paging is off, no more data is flagged, a load is running, or no listener
        // is set.
        if (!canLoadMore || !moreState || loading || onLoadMoreListener == null) {
            return;
        }
        loading = true;
        updateFoot();
        // The listener must call onLoadMoreComplete(); until then loading stays true and further
        // loads are ignored.
        onLoadMoreListener.onLoadMore();
    }

    public void onLoadMoreComplete() {
        loading = false;
        updateFoot();
    }

    /**
     * The order matters: loading wins, then the load label, then the end label. With paging off
     * and moreState false, the end label still shows.
     */
    private void updateFoot() {
        if (loading) {
            footText.setText("正在加载...");
            footText.setVisibility(VISIBLE);
        } else if (canLoadMore && moreState) {
            footText.setText("加载更多");
            footText.setVisibility(VISIBLE);
        } else if (!moreState) {
            footText.setText("没有更多数据了");
            footText.setVisibility(VISIBLE);
        } else {
            footText.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a refresh runs, pull tracking stops, but scrolling still goes to super.
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is armed only if the header row is on screen at touch down.
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the list reaches the top during the move, the pull starts counting from
                    // that point.
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    if (startY >= 0 && ev.getY() - startY > 0) {
                        headText.setText(ev.getY() - startY > pullDistance ? "松开刷新" : "下拉刷新");
                        headText.setVisibility(VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Example: pullDistance 180 px and a start at y 100. Releasing at 300 gives
                    // 200 > 180, so refresh runs; releasing at 250 only hides the header. A cancel
                    // never refreshes.
                    boolean pulled = startY >= 0 && ev.getY() - startY > pullDistance;
                    startY = -1;
                    if (pulled && ev.getAction() == MotionEvent.ACTION_UP) {
                        refresh();
                    } else {
                        headText.setVisibility(GONE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Always passed on to super so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer. With 10 data rows the count is 12 and the
        // footer is position 11; stopping with it visible triggers loadMore.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
