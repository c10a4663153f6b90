/*
 * List screen built on the title base. onCreate puts zcommon_list_ui into the content frame, wires
 * the pull-to-refresh layout to onRefresh, and connects the list to the adapter from createAdapter
 * and to onItemClick. A subclass sets loadState and then calls updateUI, or safeUpdateUI to post
 * the same update as a task. updateUI turns each of the five states into the visibility of the
 * refresh layout, its spinner and the empty and error views, which are inflated from stubs only on
 * first use. dataList, totalCount and pageIndex hold the paging, and isOpenLoadMore sets the list
 * footer from them.
 */
package com.pelvano.park.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.zlistview.widget.AutoLoadListView;
import com.pelvano.park.zlistview.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个具有列表项容器的UI<br>
 * 这个地方目前采用的策略是：<br>
 * 1、我含有一个主要内容ViewGroup       -- 实现(imp)<br>
 * 2、我含有一个错误(Error)提示ViewGroup -- 实现(imp)<br>
 * 3、我含有一个空容器(Empty)提示ViewGroup -- 实现(imp)<br>
 * 在onCreate生命周期连接到指定的layout文件<br>
 */
public abstract class AbsListUI<T> extends AbsCommonTitleBaseUI implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    
    /**
     * Starts as an empty list rather than null, so an adapter made in createAdapter can wrap it
     * right away.
     */
    protected List<T> dataList=new ArrayList<T>();
    // 总数据量
    protected int totalCount = 0;
    // 当前页
    protected int pageIndex = 1;
    /**
     * 是否获取更多
     */
    protected boolean loadMore = false;
    /**
     * Empty提示View
     */
    protected ViewStub emptyStub;
    /**
     * A ViewStub can be inflated only once, so these flags decide between inflating the stub and
     * reusing the view it returned.
     */
    private boolean emptyInflated = false;
    private View emptyView;

    /**
     * Error提示View
     */
    protected ViewStub errorStub;
    private View errorView;
    private boolean errorInflated = false;

    /**
     * 下拉刷新控件View
     */
    protected SwipeRefreshLayout refreshLayout;
    /**
     * 列表ListView
     */
    protected AutoLoadListView listView;
    /**
     * 列表Adapter
     */
    protected BaseAdapter adapter;
    /**
     * 当前界面状态
     */
    protected LoadState loadState = LoadState.STATE_LOADING;

    public void safeUpdateUI() {

        AppContext.post(new UpdateUITask(this));

    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * 更新ui状态
     */
    public void updateUI() {
        // For example, STATE_ERROR hides the empty view and the whole refresh layout, list
        // included, then shows the error view. STATE_SUCCESS and NONE make the same three calls,
        // leaving only the list visible with the spinner stopped.
        if (LoadState.STATE_LOADING == loadState) {// 加载

            hideStateViews();
            showRefreshLayout();
            startRefreshing();

        } else if (LoadState.STATE_ERROR == loadState) {// 加载出错
            // hideView tolerates null, since emptyView stays null until the empty state has been
            // shown once.
            hideView(emptyView);

            hideRefreshLayout();
            showErrorView();

        } else if (LoadState.STATE_EMPTY == loadState) {// 无数据
            hideView(errorView);

            hideRefreshLayout();
            showEmptyView();

        } else if (LoadState.STATE_SUCCESS == loadState) {// 数据加载成功，ui正常显示
            showRefreshLayout();
            stopRefreshing();
            hideStateViews();

        } else if (LoadState.NONE == loadState) {// 只显示数据，其他ui隐藏
            showRefreshLayout();
            hideStateViews();
            stopRefreshing();

        }
    }

    private void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏状态ui
     */
    private void hideStateViews() {
        if (emptyInflated && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorInflated && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void isOpenLoadMore() {
        // For example, a totalCount of 25 with 20 items leaves the footer Idle so more can load,
        // while 25 of 25, or a totalCount of 0, shows TheEnd. Call it after both values are
        // updated.
        if (dataList != null && dataList.size() >= 0 && dataList.size() < totalCount && totalCount != 0) {
            listView.setState(LoadingFooter.State.Idle);
        } else {
            listView.setState(LoadingFooter.State.TheEnd);
        }
    }

    /*** 返回列表Adapter */
    protected abstract BaseAdapter createAdapter();

    /**
     * 空view icon
     * 
     * @return Res
     */
    protected abstract int getEmptyIconRes();

    /**
     * 空view 描述
     * 
     * @return Res
     */
    protected abstract String getEmptyHintText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, because the stubs, refresh layout and list all live
        // in this layout.
        setContentLayout(R.layout.zcommon_list_ui);

        // 错误EmptyView
        emptyStub = (ViewStub) findViewById(R.id.empty_stub);
        errorStub = (ViewStub) findViewById(R.id.error_stub);

        // 下拉刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipely);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);

        // 列表
        listView = (AutoLoadListView) findViewById(R.id.list);
        // Called during the subclass's call to super.onCreate, so the adapter can use dataList but
        // not fields the subclass sets later.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 显示数据为空UI
     */
    private void showEmptyView() {
        if (!emptyInflated) {
            emptyView = emptyStub.inflate();
            emptyInflated = true;
        }
        if (emptyView.getVisibility() == View.GONE) emptyView.setVisibility(View.VISIBLE);

        // These ids exist only after the stub is inflated. An empty hint text or an icon id of 0
        // keeps the layout's defaults.
        TextView tv = (TextView) findViewById(R.id.empty_product_hint_tv);
        ImageView iv = (ImageView) findViewById(R.id.empty_product_iv);
        if (!TextUtils.isEmpty(getEmptyHintText())) {
            tv.setText(getEmptyHintText());
        }
        int iconRes = getEmptyIconRes();
        if (iconRes != 0) {
            iv.setBackgroundResource(iconRes);
        }

    }

    /**
     * 错误UI,重新加载
     */
    private void showErrorView() {
        if (!errorInflated) {
            errorView = errorStub.inflate();
            errorInflated = true;
        }
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
        // The retry view comes from the inflated stub; its clicks reach onClick below, which
        // routes them to onErrorRetry.
        View et = findViewById(R.id.error_reload);
        et.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Keeps the back and right title buttons working before checking for the retry view.
        super.onClick(v);
        int id = v.getId();
        if (R.id.error_reload == id) {
            onErrorRetry();
        }
    }
    protected abstract void onErrorRetry();

    /**
     * 数据正在加载的UI(虚拟加载)
     */
    private void showRefreshLayout() {
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏下拉刷新控件
     */
    private void hideRefreshLayout() {
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            // The spinner is stopped before hiding, so it is not still running when the layout is
            // shown again.
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示数据正在加载的UI
     */
    private void startRefreshing() {
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (!refreshLayout.isRefreshing()) {
            // Offsets the spinner 24dp from the top when refreshing is started in code rather than
            // by a pull.
            refreshLayout.setProgressViewOffset(false, 0, AppContext.dip2px(context, 24));
            refreshLayout.setRefreshing(true);
        }
    }

    /***
     * 取消数据正在加载的UI
     */
    private void stopRefreshing() {
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves loadState as it was, so a later updateUI in STATE_LOADING starts the spinner
        // again.
        stopRefreshing();
    }

    /**
     * 当前界面状态
     */
    public enum LoadState {
        /**
         * NONE and STATE_SUCCESS give the same visible result in updateUI.
         */
        STATE_LOADING, STATE_ERROR, STATE_EMPTY, STATE_SUCCESS, NONE;
    }
}
