/*
 * A dialog at the bottom of the screen that shows a grid of share platforms and a cancel button.
 * setDlgType fills platforms, and the order of that list defines the index passed to
 * OnChooseListener.onChoose. onCreate runs when the dialog is first shown, and hands this dialog
 * both to PlatformAdapter and to the grid's click listener.
 */
package com.pelvano.park.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.pelvano.park.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享平台的底部对话框。点中一项后 OnChooseListener.onChoose 收到它在 platforms 里的下标。
 */
public class ChoosePlatformDialog extends Dialog {

	public enum DlgType {
		/** 朋友圈、微信好友、新浪微博、QQ，顺序与 ShareHelper.PLATFORM_NAMES 一致 */
		share
	}

	private final Context context;
	final List<PlatformItem> platforms = new ArrayList<PlatformItem>();
	OnChooseListener chooseListener;

	public ChoosePlatformDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		this.context = context;
	}

	public void setDlgType(DlgType type) {
		// The list is cleared first, so repeated calls do not duplicate entries. Any value other
		// than share, including null, leaves it empty.
		platforms.clear();
		if (type == DlgType.share) {
			platforms.add(new PlatformItem(this, context.getString(R.string.ssdk_wechatmoments),
					R.drawable.share_icon_wechat_moments));
			platforms.add(new PlatformItem(this, context.getString(R.string.ssdk_wechat),
					R.drawable.share_icon_wechat));
			platforms.add(new PlatformItem(this, context.getString(R.string.ssdk_sinaweibo),
					R.drawable.share_icon_sinaweibo));
			platforms.add(new PlatformItem(this, context.getString(R.string.ssdk_qq),
					R.drawable.share_icon_qq));
		}
	}

	public void setOnChooseListener(OnChooseListener listener) {
		this.chooseListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_platform);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// The window spans the full width, takes its content's height and is anchored to the
		// bottom with the MyDialogAnimation style. A touch outside it also closes it.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.MyDialogAnimation);
		GridView grid = (GridView) findViewById(R.id.share_gridview);
		grid.setAdapter(new PlatformAdapter(this, context));
		grid.setOnItemClickListener(new ChoosePlatformItemClickListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(new ChoosePlatformCancelListener(this));
		setCanceledOnTouchOutside(true);
	}
}
