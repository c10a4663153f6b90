/*
 * Abstract activity base that builds a shared page frame (toolbar, back, title, action and bottom
 * buttons, content container) and switches between the loading, error, empty and content views
 * from the int state field. Subclasses set state and call refreshView, which queues an
 * UpdateViewStateTask that runs updateViewState; the success view comes lazily from
 * onInitSuccessView. Two listeners tie the page to EventDispatcher: allEventListener, registered
 * in onCreate and onStart and dropped in onStop, posts events onto this activity's handler for
 * dispatchEvent, while globalEventListener stays until onDestroy and calls handleEvent directly.
 */
package com.pelvano.park.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.analytics.AnalyticsUtil;
import com.pelvano.park.analytics.TrafficStatsUtil;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.ErrorMessages;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.helper.LocationHelper;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.ReflectUtils;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.EmptyView;
import com.pelvano.park.view.LoadingView;

/**
 * <p>
 * Description：基类，带 Loading 界面
 * <p>
 */
public abstract class BaseUI extends SuperBaseUI implements View.OnClickListener{

    /**
     * States read by updateViewState: 1 to 3 show the loading, error or empty view; 4 shows
     * content; 5 and 6 keep content visible while showing or dismissing the progress dialog; 0
     * builds and shows content.
     */
    protected static final int STATE_INIT = 0x00;
    protected static final int STATE_LOADING = 0x01;
    protected static final int STATE_LOAD_ERROR = 0x02;
    protected static final int STATE_EMPTY_ITEM = 0x03;
    protected static final int STATE_LOAD_SUCCESS = 0x04;
    protected static final int STATE_LOAD_DLG = 0x05;
    protected static final int STATE_DISMISS_DLG = 0x06;

    /** State of User Interface */
    public int state = STATE_INIT;

    public Resources resources;
    protected Intent intent;

    protected TextView backButton;
    public TextView titleText;
    protected TextView bottomText;
    protected TextView rightButton;

    protected View menuButton;

    protected View toolbarView,headerView;

    private FrameLayout contentContainer;
    public Context context;

    public View contentView;

    private LoadingView loadingView;

    private View errorView;
    private EmptyView emptyView;

    private long lastTime = 0;
    private long startTime = 0;

    /** 用于处理异步事件 */
    Handler handler = new Handler();

    /**
     * Dialog shown for STATE_LOAD_DLG, closed for STATE_DISMISS_DLG and on message timeout.
     */
    protected DialogHelper progressDialog;

    protected LocationHelper parkHelper;

    /**
     * Posts every event it gets onto handler so dispatchEvent runs on the thread that created this
     * activity.
     */
    public DispatcherListener allEventListener = new BaseUIEventListener(this);
    /**
     * Calls handleEvent on the dispatcher's calling thread; it is unregistered only in onDestroy.
     */
    DispatcherListener globalEventListener = new BaseUIGlobalEventListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("life", String.format("onCreate, %s", this.getClass().getName()));
        TrafficStatsUtil.onCreate(this.getClass().getName());
        progressDialog = new DialogHelper(context);
        context = this;
        resources = this.getResources();
        intent = this.getIntent();
        // The shared frame must be set before the findViewById calls below, which look up its
        // toolbar, buttons and container.
        setContentView(R.layout.page_base_ui);
        toolbarView = findViewById(R.id.toolbar);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);

        backButton = (TextView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.txt_title);
        rightButton = (TextView) findViewById(R.id.btn_action);
        bottomText = (TextView) findViewById(R.id.txt_bottom);

        headerView = findViewById(R.id.header);

        menuButton = findViewById(R.id.btn_menu);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        bottomText.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.pg_loading);

        // The error page is inflated without a parent and added to the container below; its retry
        // button reaches onRetry through onClick.
        errorView = View.inflate(context, R.layout.page_error, null);
        errorView.findViewById(R.id.btn_retry).setOnClickListener(this);
        emptyView = new EmptyView(context);

        // Every placeholder starts hidden; updateViewState later shows at most one of them, based
        // on state.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        contentContainer.addView(errorView);
        contentContainer.addView(emptyView);

        progressDialog = new DialogHelper(context);

        parkHelper = LocationHelper.getInstance();

        EventDispatcher.getInstance().register(EventType.allEventFilter(), allEventListener);

        EventDispatcher.getInstance().register(EventType.globalEventFilter(), globalEventListener);

        // Runs last, so subclasses can use every view and helper set up above.
        initData();
    }

    protected abstract View onInitSuccessView();

    /**
     * Set state first, then call this; the visibility update is queued through AppContext.post
     * rather than applied inline.
     */
    public void refreshView() {
        AppContext.post(new UpdateViewStateTask(this));
    }

    /**
     * Derives all visibility from state alone. Example: STATE_LOAD_ERROR shows only the error view
     * and hides contentView, since that state is not in the content list below.
     */
    protected void updateViewState() {
        emptyView.setVisibility(state == STATE_EMPTY_ITEM ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == STATE_LOAD_ERROR ? View.VISIBLE : View.GONE);

        if (state == STATE_EMPTY_ITEM) {
            emptyView.setEmptyImg(getEmptyImage());
            emptyView.setEmptyText(getEmptyText());
            emptyView.setVisibility(state==STATE_EMPTY_ITEM ? View.VISIBLE : View.GONE);
        }

        // Builds the success view from onInitSuccessView when content is first needed; while state
        // is STATE_INIT it is rebuilt on every call.
        if (contentView == null && state == STATE_LOAD_SUCCESS || state == STATE_INIT) {
            contentView = onInitSuccessView();
            // Removing first keeps a returned view that is already a child of the container from
            // being added twice.
            contentContainer.removeView(contentView);
            contentContainer.addView(contentView);
        }

        if (contentView != null) {
            contentView.setVisibility(state == STATE_LOAD_SUCCESS||
                    state==STATE_DISMISS_DLG || state==STATE_LOAD_DLG ||state == STATE_INIT? View.VISIBLE : View.GONE);//显示还是隐藏
        }

        // A visible dialog is dismissed first, then shown again on each refresh in this state.
        if (state == STATE_LOAD_DLG) {
            if (progressDialog.isShowing()) {
                progressDialog.dismissProgressDlg();
            }
            progressDialog.showProgressDlg();
        }

        if(state==STATE_DISMISS_DLG  && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissProgressDlg();
        }
    }

    protected String getEmptyText() {
        return "";
    }

    protected int getEmptyImage() {
        return R.drawable.pic_empty;
    }

    protected String showProgressDlgText(){
        return "正在加载...";
    }

    /**
     * Maps the clicked id to a hook: back exits, action and bottom text both go to onActionClick,
     * menu to onMenuClick, retry to onRetry; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            exitFromLeft();
        } else if (v.getId() == R.id.btn_action || v.getId() == R.id.txt_bottom) {
            onActionClick(v);
        } else if (v.getId() == R.id.btn_menu) {
            onMenuClick();
        } else if (v.getId() == R.id.btn_retry) {
            onRetry();
        }
    }

    protected void onRetry() {}

    public void exitFromLeft() {
       ActivityUtils.finishFromLeft2Right(context);
    }

    protected void onMenuClick() {}

    protected void onActionClick(View rightView) {}

    @Override
    protected void onStart() {
        super.onStart();
        EventDispatcher.getInstance().register(EventType.allEventFilter(), allEventListener);
    }

    public void initData() {}

    @Override
    public void onBackPressed() {
        exitFromLeft();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPause(this);
        TrafficStatsUtil.onPause(this.getClass().getName());
    }

    /**
     * Pairs with the registration in onStart, so allEventListener gets no events while the page is
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventDispatcher.getInstance().unregister(allEventListener);
    }

    /**
     * The global listener outlives onStop and is released only here, so handleEvent can still run
     * while the page is in the background.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("life", String.format("onDestroy, %s", this.getClass().getName()));
        EventDispatcher.getInstance().unregister(globalEventListener);
    }

    /**
     * 全局事件回调，子类按需重写
     */
    protected void handleEvent(EventType type, EventExtra extra) {}

    /**
     * Runs on handler's thread via BaseUIEventTask. Only three types are handled: em_handler goes
     * to handleResponse, msg_timeout to handleMsgTimeout, del_his_ok to onDelHistory; the rest are
     * ignored.
     */
    protected void dispatchEvent(EventType type, EventExtra resultData) {

        Logger.debug("base onHandlerReceiver");

        if(type == EventType.em_handler) {
            // Null extras and those with resCode 536 never reach handleResponse.
            if(resultData != null && resultData.resCode != 536)
                handleResponse(resultData);
        }else if(type==EventType.msg_timeout){
            handleMsgTimeout(resultData);
        }else if(type == EventType.del_his_ok){
            Logger.debug("del_his_ok");
            onDelHistory();
        }
    }

    protected void onDelHistory(){
        Logger.debug("base onDelHistory ");
    }

    /**
     * Closes any visible progress dialog, then toasts the timeout text unless the message id is
     * one of the seven listed below.
     */
    protected void handleMsgTimeout(EventExtra resultData){

        Logger.error("onMsgTimeout extra ="+resultData);
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismissProgressDlg();
        }

        if(resultData != null) {
            // extra.data must be a MsgParams or null; a null payload ends handling once the dialog
            // is closed.
            MsgParams msg = (MsgParams)resultData.data;
            if(msg == null) {
                return;
            }
            if(519 != msg.wMsgID && 559 != msg.wMsgID && 553 != msg.wMsgID
                    && 513 != msg.wMsgID && 515 != msg.wMsgID && 525 != msg.wMsgID
                    && 539 !=msg.wMsgID){
                ToastUtil.getToastUtilInstance().show(context,AppContext.getContext().getResources().getString(R.string.msg_timeout));
            }
        }
    }

    /**
     * Shared response handling for subclasses: logs the extra, toasts a message for a nonzero
     * errCode other than the two excluded codes, then logs resCode, errCode and data.
     */
    protected void handleResponse(EventExtra resultData) {
        Logger.debug(TAG,String.format("onResponseMsg, extra: %s", ReflectUtils.reflectToString(resultData)));

        if(resultData == null) {
            Logger.error("严重错误 extra == null");
            return ;
        }

        if(resultData.errCode != 0) {
            if(resultData.errCode != 0x500058 && resultData.errCode != 0x50001b)
                ErrorMessages.toastErrMessage(resultData.errCode);
        }

        if("".equals(resultData.data)){
            Logger.error("小心有坑 data =\"\"");
        }

        // Codes print as eight hex digits, for example 0x2A logs as 0x0000002A.
        Logger.debug(String.format("resCode ： 0x%08X", resultData.resCode));
        Logger.debug(String.format("errCode ： 0x%08X", resultData.errCode));
        Logger.debug("data ： "+resultData.data);
    }



}
