/*
 * A progress dialog built from progress_dialog that uses Dialog's default theme or a theme the
 * caller supplies. Unlike LoadingDialog, it installs no key listener and takes no message at
 * construction. onCreate sizes the progress bar to frame_progressbar's intrinsic dimensions. Text
 * is written afterwards through setMsg.
 */
package com.pelvano.park.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvano.park.R;

public class MyProgressDialog extends Dialog {

	
	Context context;
	TextView messageView;

	public MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
	}
	
	public MyProgressDialog(Context context, int defStyle) {
		super(context, defStyle);
		init(context);
	}
	
	public MyProgressDialog(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		// messageView is assigned only here, so setMsg works only after onCreate has run, which
		// happens the first time the dialog is shown.
		messageView = (TextView)findViewById(R.id.message);
		
		ProgressBar pb = (ProgressBar)findViewById(R.id.progressbar);
		ViewGroup.LayoutParams layoutParams = pb.getLayoutParams();
		if (layoutParams != null) {
			// Any failure while loading or measuring the drawable is swallowed, and the layout's
			// own size stays in place.
			try {
				Drawable d = context.getResources().getDrawable(R.drawable.frame_progressbar);
				layoutParams.width = d.getIntrinsicWidth();
				layoutParams.height = d.getIntrinsicHeight();
				pb.setLayoutParams(layoutParams);
			} catch (Exception e) {
			}
		}
	}
	
	public void setMsg(String msg) {
		// A null or empty message falls back to the btn_loading_wait string. setMsg("") shows that
		// string, while setMsg("Paying") shows "Paying".
		messageView.setText(TextUtils.isEmpty(msg) ? context.getResources().getString(R.string.btn_loading_wait) : msg);
	}
}
