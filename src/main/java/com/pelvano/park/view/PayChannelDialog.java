/*
 * A bottom-anchored sheet built from dialog_wx_pay that offers three payment rows and a close
 * button and reports the tap through an OnOkCloseListener. onCreate wires the dialog itself as the
 * click listener for all four views. The callback is supplied separately through setCallback and
 * may be left null. Touching outside the sheet cancels it.
 */
package com.pelvano.park.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvano.park.R;

public class PayChannelDialog extends Dialog implements View.OnClickListener {
	private final String tag = getClass().getSimpleName();
	private Context context;

	/**
	 * This stays null until setCallback is called. Every branch checks it before calling, so
	 * without a callback a tap only dismisses the dialog.
	 */
	OnOkCloseListener callback = null;

	public PayChannelDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		init(context);
	}

	public PayChannelDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	void init(Context context) {
		this.context = context;
	}

	public void setCallback(OnOkCloseListener callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wx_pay);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Gravity is set twice, and the later BOTTOM call is the one that takes effect, so the
		// full-width window sits at the bottom of the screen.
		w.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		w.setAttributes(lp);
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.MyDialogAnimation);
		w.findViewById(R.id.iv_close).setOnClickListener(this);
		// 选中微信支付
		findViewById(R.id.ll_wx_pay).setOnClickListener(this);
		// 选中支付宝支付
		findViewById(R.id.ll_ali_pay).setOnClickListener(this);
		// 银联支付
		findViewById(R.id.ll_union_pay).setOnClickListener(this);
		// 屏幕外部点击消失
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		// Every choice dismisses first, then reports the result. WeChat sends 1, Alipay 2 and
		// UnionPay 3, the same codes as PayWayView's selectWay. Closing by outside
		// touch or the back key reaches neither onClose nor onOk.
		switch (v.getId()) {
		case R.id.iv_close: {
			this.dismiss();
			if (callback != null) {
				callback.onClose();
			}
		}
			break;
		case R.id.ll_wx_pay: {
			this.dismiss();
			if (callback != null) {
				callback.onOk(1);
			}
		}
			break;
		case R.id.ll_ali_pay: {
			this.dismiss();
			if (callback != null) {
				callback.onOk(2);
			}
		}
			break;
		case R.id.ll_union_pay: {
			this.dismiss();
			if (callback != null) {
				callback.onOk(3);
			}
		}
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
