package com.pelvano.park.zlistview.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvano.park.R;

/**
 * AutoLoadListView 的底部：按状态显示加载中或已到底
 */
public class LoadingFooter extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView textView;
	private State state = State.Idle;

	public LoadingFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		textView = new TextView(context);
		textView.setPadding(padding, 0, 0, 0);
		addView(textView);
		setState(State.Idle);
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
		switch (state) {
		case Loading:
			setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			textView.setText(R.string.loading);
			break;
		case TheEnd:
			setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			textView.setText(R.string.autoload_the_end);
			break;
		default:
			setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 列表底部状态：Idle 不显示，Loading 正在加载，TheEnd 没有更多了
	 */
	public enum State {
		Idle, Loading, TheEnd
	}
}
