/*
 * A progress dialog that cannot be cancelled, built from progress_dialog. A message can be given
 * only to the constructor, and it is shown only when it is non-empty. Every constructor calls
 * init, which stores the context for onCreate's drawable lookup and installs a
 * LoadingDialogKeyListener. onCreate sizes the progress bar to the intrinsic width and height of
 * frame_progressbar.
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

public class LoadingDialog extends Dialog {
	String message;
	Context context;
	TextView messageView;

	public LoadingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// This constructor keeps Dialog's default theme. The cancelable flag it passes is later
		// overridden by setCancelable(false) in onCreate.
		super(context, cancelable, cancelListener);
		init(context);
	}

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.Theme_dialog);
		this.message = msg;
		init(context);
	}

	public LoadingDialog(Context context) {
		super(context, R.style.Theme_dialog);
		init(context);
	}

	void init(Context context) {
		this.context = context;
		this.setOnKeyListener(new LoadingDialogKeyListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		messageView = (TextView) findViewById(R.id.message);
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
		// This runs after the content is set, so the dialog ends up non-cancelable whichever
		// constructor built it.
		setCancelable(false);
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressbar);
		ViewGroup.LayoutParams layoutParams = pb.getLayoutParams();
		if (layoutParams != null) {
			// Any failure while loading or measuring the drawable is swallowed, and the progress
			// bar keeps the size set in its layout.
			try {
				Drawable d = context.getResources().getDrawable(
						R.drawable.frame_progressbar);
				layoutParams.width = d.getIntrinsicWidth();
				layoutParams.height = d.getIntrinsicHeight();
				pb.setLayoutParams(layoutParams);
			} catch (Exception e) {
			}
		}
	}

}
