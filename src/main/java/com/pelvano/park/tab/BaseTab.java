/*
 * Provides the shared shell for a tab screen: a root layout with a header, a content container,
 * and four overlay states (loading, error, empty, content) chosen by the integer viewState. The
 * constructor builds the layout, and initData must then be called to register the tab with the
 * event dispatcher and with the message dispatcher for the IDs from getMyAttentionRequestMsgId.
 * Events arrive through BaseTabEventListener into handleLifeCycleEvent, which calls the onLogin,
 * onLogout and onMsgTimeout hooks. Subclasses set viewState and call updateViewState or
 * scheduleViewUpdate; the content view is built lazily by onInitSuccessView the first time the
 * state reaches 4.
 */
package com.pelvano.park.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.ErrorMessages;
import com.pelvano.park.handler.MessageDispatcher;
import com.pelvano.park.handler.MessageListener;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ReflectUtils;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.view.EmptyView;
import com.pelvano.park.view.LoadingView;

public abstract class BaseTab implements View.OnClickListener, MessageListener {

	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own simple name, for
	 * example "OrderTab".
	 */
	String tabName = getClass().getSimpleName();
	// 0 initial, 1 loading, 2 error, 3 empty, 4 content
	protected int viewState = 0;

	protected TextView titleText;
	protected ImageView titleIcon;
	protected TextView leftButton;
	protected View rightButton;
	protected View headerView;

	private LoadingView loadingView;
	private EmptyView emptyView;
	private View errorView;
	private ViewGroup contentContainer;
	/**
	 * Stays null until viewState first reaches 4, when updateViewState builds it.
	 */
	protected View successView;

	protected Context context;
	
	private View rootView;

	/**
	 * initRootView runs before context is assigned, so it must use its parameter rather than the
	 * context field.
	 */
	public BaseTab(Context activity) {
		rootView = initRootView(activity);
		context = activity;
	}

	/**
	 * The same instance is registered in initData and unregistered on main_ui_ondestory, so this
	 * reference must be kept for unregistering to work.
	 */
	private DispatcherListener eventListener = new BaseTabEventListener(this);

	/**
	 * Returns true for destroy, logout and login events; every other type returns false, though
	 * msg_timeout still calls onMsgTimeout first.
	 */
	boolean handleLifeCycleEvent(EventType et, EventExtra extra) {
		Logger.debug("handleLifeCycle eventListener, " + et.name());
		if (et == EventType.main_ui_ondestory) {
			EventDispatcher.getInstance().unregister(eventListener);
		} else if (et == EventType.logout) {
			onLogout();
		} else if (et == EventType.loginSuccess) {
			onLogin();
		} else {
			if (et == EventType.msg_timeout) {
				onMsgTimeout(extra);
			}
			return false;
		}

		return true;
	}

	protected void onLogin() {
		Logger.debug(tabName, "onLogin");
	}

	protected void onLogout() {
		Logger.debug(tabName, "onLogout");
	}

	protected void scheduleViewUpdate() {
		AppContext.post(new UpdateViewTask(this));
	}

	/**
	 * Each overlay is visible only in its own state, so state 0 hides all of them. For example,
	 * viewState 2 shows the error view, hides loading and empty, and hides successView if it
	 * exists.
	 */
	protected void updateViewState() {
		emptyView.setVisibility(viewState == 3 ? View.VISIBLE : View.GONE);
		loadingView.setVisibility(viewState == 1 ? View.VISIBLE : View.GONE);
		errorView.setVisibility(viewState == 2 ? View.VISIBLE : View.GONE);

		if (viewState == 3) {
			emptyView.setEmptyImg(getEmptyIconRes());
			emptyView.setEmptyText(getEmptyText());
			emptyView.setVisibility(viewState == 3 ? View.VISIBLE : View.GONE);
		}

		// Built once, on the first state 4. Removing before adding keeps it from being attached
		// twice, and it ends up after the error and empty views in the container.
		if (successView == null && viewState == 4) {
			successView = onInitSuccessView(context);
			contentContainer.removeView(successView);
			contentContainer.addView(successView);
		}

		// Visibility is only changed when it differs from the wanted value.
		if (successView != null) {
			if (viewState == 4 && successView.getVisibility() != View.VISIBLE) {
				successView.setVisibility(View.VISIBLE);
			} else if (viewState != 4 && successView.getVisibility() != View.GONE) {
				successView.setVisibility(View.GONE);
			}
		}
	}

	public View getRootView() {
		return rootView;
	}

	protected abstract View onInitSuccessView(Context context);

	/**
	 * The loading view comes from the layout, while the error and empty views are created here and
	 * appended hidden to the content container. Removing them first guards against adding them
	 * twice. Clicks on both header buttons and on the retry button are routed to onClick.
	 */
	private View initRootView(Context context) {
		rootView = View.inflate(context, R.layout.activity_content, null);
		titleIcon = (ImageView) rootView.findViewById(R.id.title_icon);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		leftButton = (TextView) rootView.findViewById(R.id.left_right_button);
		rightButton = rootView.findViewById(R.id.right_button);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		headerView = rootView.findViewById(R.id.header_container);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.container_activity_content);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading);
		errorView = View.inflate(context, R.layout.error_view, null);
		errorView.findViewById(R.id.refresh_retry).setOnClickListener(this);
		emptyView = new EmptyView(context);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		contentContainer.removeView(errorView);
		contentContainer.removeView(emptyView);
		contentContainer.addView(errorView);
		contentContainer.addView(emptyView);
		return rootView;
	}
	
	/**
	 * Registers for all event types, and for the message IDs the subclass declares, so subclass
	 * state used by getMyAttentionRequestMsgId must be ready before this call.
	 */
	public void initData(){
		EventDispatcher.getInstance().register(EventType.allEventFilter(), eventListener);
		MessageDispatcher.getInstance().register(this, getMyAttentionRequestMsgId());
	}

	@Override
	public void onClick(View v) {
		// The header buttons go to onViewClicked, the error view's retry button goes to onRetry,
		// and any other ID is ignored.
		if (v.getId() == R.id.left_right_button || v.getId() == R.id.right_button) {
			onViewClicked(v);
		} else if (v.getId() == R.id.refresh_retry) {
			onRetry();
		}
	}

	protected void onRetry() {

	}

	protected void onViewClicked(View v) {

	}

	protected String getEmptyText() {
		return "";
	}

	protected int getEmptyIconRes() {
		return R.drawable.ic_empty_view_no_order;
	}

	/**
	 * extra.data is expected to hold the timed-out MsgParams; a null extra or null data returns
	 * without a toast.
	 */
	protected void onMsgTimeout(EventExtra extra) {
		Logger.error("onMsgTimeout extra =" + extra);
		if (null == extra) {
			return;
		}
		MsgParams msgParam = (MsgParams) extra.data;
		if (null == msgParam) {
			return;
		} else {
			// timeouts of these requests show no toast
			if (519 == msgParam.wMsgID || 559 == msgParam.wMsgID || 553 == msgParam.wMsgID
					|| 513 == msgParam.wMsgID || 515 == msgParam.wMsgID || 525 == msgParam.wMsgID
					|| 539 == msgParam.wMsgID) {
			} else {
				// For every other message ID, a generic network-error toast is shown.
				ToastUtil.getToastUtilInstance().show(context, AppContext.getContext().getResources().getString(R.string.net_connect_err));
			}
		}
	}

	public void onPause() {
		Logger.debug(tabName, "onPause");
	}

	public void onResume() {
		Logger.debug(tabName, "onResume");
	}

	/**
	 * Base handling shared by all tabs: a null extra is logged and returns. A nonzero errCode
	 * shows a toast, except for resCode 524 or 536 or errCode 5242907. Subclasses call this first
	 * and then do their own checks.
	 */
	@Override
	public void onReceivedMsg(int msgID, EventExtra extra) {
		Logger.debug(tabName, String.format("onReceivedMsg, extra: %s", ReflectUtils.reflectToString(extra)));
		if (null == extra) {
			Logger.error("严重错误 extra == null");
			return;
		}
		if (0 != extra.errCode) {
			if (524 == extra.resCode || 5242907 == extra.errCode || 536 == extra.resCode) {

			} else {
				ErrorMessages.toastErrMessage(extra.errCode);
			}
		}
		if ("".equals(extra.data)) {
			Logger.error("小心有坑 data =\"\"");
		}
		// Codes are logged as eight hex digits; for example, 255 prints as 0x000000FF.
		Logger.debug(String.format("resCode ： 0x%08X", extra.resCode));
		Logger.debug(String.format("errCode ： 0x%08X", extra.errCode));
		Logger.debug("data ： " + extra.data);
	}

}
