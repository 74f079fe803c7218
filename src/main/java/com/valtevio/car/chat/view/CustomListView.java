package com.valtevio.car.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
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

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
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

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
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
    }

    public void onRefreshComplete() {
        refreshing = false;
        headText.setVisibility(GONE);
        headText.setText("下拉刷新");
    }

    public void onLoadMoreComplete() {
        loading = false;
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
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
