/*
 * A dialog at the bottom of the screen offering camera, gallery and cancel. Each click closes it,
 * then calls the listener's onCamera or onGallery; cancel calls neither.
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

/**
 * 选择头像来源的底部对话框：拍照、从相册选择、取消。选中后先关闭对话框再回调。
 */
public class GetPictureDialog extends Dialog implements View.OnClickListener {

	private final OnPhotoSourceListener listener;

	public GetPictureDialog(Context context, OnPhotoSourceListener listener) {
		super(context, R.style.CustomDialogStyle);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_get_picture);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// The window spans the full width, takes its content's height and is anchored to the
		// bottom. A touch outside it also closes it.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.MyDialogAnimation);
		findViewById(R.id.tv_camera).setOnClickListener(this);
		findViewById(R.id.tv_gallery).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback, so it is already gone when the callback
		// opens a camera or picker screen. A null listener only closes it.
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.tv_camera) {
			listener.onCamera();
		} else if (v.getId() == R.id.tv_gallery) {
			listener.onGallery();
		}
	}
}
