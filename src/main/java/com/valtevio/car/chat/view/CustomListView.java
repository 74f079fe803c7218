package com.valtevio.car.chat.view;

import android.content.Context;
import android.util.AttributeSet;
<<<<<<< HEAD
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
=======
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
>>>>>>> account
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
<<<<<<< HEAD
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
    private boolean canRefresh = true;
    private boolean canLoadMore = false;
    private boolean moreState = true;
    private boolean refreshing;
    private boolean loading;
    private float startY = -1;
    private final int pullDistance;
=======
 * 下拉刷新、上拉加载更多的列表。列表头是刷新提示（占第 0 行），列表尾是"加载更多"。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    private static final int PULL_DISTANCE = 60;

    private final LinearLayout headView;
    private final TextView headText;
    private final TextView footText;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean hasMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;
>>>>>>> account

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
<<<<<<< HEAD
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER);
        headText = label(context);
        headText.setVisibility(GONE);
        head.addView(headText);
        addHeaderView(head, null, false);

        LinearLayout foot = new LinearLayout(context);
        foot.setGravity(Gravity.CENTER);
        footText = label(context);
        footText.setVisibility(GONE);
        footText.setOnClickListener(v -> loadMore());
        foot.addView(footText);
        addFooterView(foot, null, false);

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

=======
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        headView = new LinearLayout(context);
        headText = new TextView(context);
        headText.setGravity(Gravity.CENTER);
        headText.setPadding(pad, pad, pad, pad);
        headText.setText("下拉刷新");
        headText.setVisibility(GONE);
        headView.addView(headText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(headView, null, false);
        footText = new TextView(context);
        footText.setGravity(Gravity.CENTER);
        footText.setPadding(pad, pad, pad, pad);
        footText.setText("加载更多");
        footText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footText, null, false);
        setOnScrollListener(this);
    }

>>>>>>> account
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
<<<<<<< HEAD
        if (canLoadMore) {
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
        if (!canRefresh || refreshing || onRefreshListener == null) {
            return;
        }
        refreshing = true;
        headText.setText("正在刷新...");
        headText.setVisibility(VISIBLE);
        onRefreshListener.onRefresh();
=======
        footText.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    /**
     * 是否还有更多数据
     */
    public void setMoreState(boolean hasMore) {
        this.hasMore = hasMore;
        footText.setText(hasMore ? "加载更多" : "没有更多数据了");
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
>>>>>>> account
    }

    public void onRefreshComplete() {
        refreshing = false;
        headText.setVisibility(GONE);
<<<<<<< HEAD
    }

    /** 加载下一页：与滑到底部或点“加载更多”的效果相同 */
    public void loadMore() {
        if (!canLoadMore || loading || onLoadMoreListener == null) {
            return;
        }
        loading = true;
        updateFoot();
        onLoadMoreListener.onLoadMore();
=======
        headText.setText("下拉刷新");
>>>>>>> account
    }

    public void onLoadMoreComplete() {
        loading = false;
<<<<<<< HEAD
        updateFoot();
    }

    private void updateFoot() {
        if (loading) {
            footText.setText("正在加载...");
            footText.setVisibility(VISIBLE);
        } else if (canLoadMore) {
            footText.setText("加载更多");
            footText.setVisibility(VISIBLE);
        } else if (!moreState) {
            footText.setText("没有更多数据了");
            footText.setVisibility(VISIBLE);
        } else {
            footText.setVisibility(GONE);
        }
=======
        footText.setText(hasMore ? "加载更多" : "没有更多数据了");
    }

    /**
     * 开始刷新（与下拉松手相同）
     */
    public void refresh() {
        if (!canRefresh || refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        headText.setVisibility(VISIBLE);
        headText.setText("正在刷新...");
        refreshListener.onRefresh();
    }

    private void loadMore() {
        if (!canLoadMore || !hasMore || loading || refreshing || loadMoreListener == null) {
            return;
        }
        loading = true;
        footText.setText("正在加载...");
        loadMoreListener.onLoadMore();
>>>>>>> account
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
<<<<<<< HEAD
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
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
=======
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canRefresh && !refreshing && downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
                    headText.setVisibility(VISIBLE);
                    headText.setText("松开刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canRefresh && !refreshing && downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
                    refresh();
                } else if (!refreshing) {
                    headText.setVisibility(GONE);
                }
                downY = -1;
                break;
            default:
                break;
>>>>>>> account
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
<<<<<<< HEAD
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
=======
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
>>>>>>> account
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
<<<<<<< HEAD
=======

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
>>>>>>> account
}
