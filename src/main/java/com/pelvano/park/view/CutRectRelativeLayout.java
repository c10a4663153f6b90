/*
 * A layout that dims everything outside a crop rectangle by drawing a translucent paint over its
 * children.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 扫描界面的遮罩：除裁剪框（crop rect）外的区域盖一层半透明黑色。
 */
public class CutRectRelativeLayout extends RelativeLayout {

	private final Paint maskPaint = new Paint();
	private Rect cropRect;

	public CutRectRelativeLayout(Context context) {
		super(context);
		maskPaint.setColor(0x80000000);
	}

	public CutRectRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0x80000000);
	}

	/** The rect is in this layout's coordinates. Until it is set nothing is masked. */
	public void setCropRect(Rect rect) {
		cropRect = rect;
		// postInvalidate lets this be called from any thread.
		postInvalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the mask covers them. The four rectangles do not overlap:
		// full-width bands above and below, plus side pieces between top and bottom. For 1080 ×
		// 1920 with rect (240, 600, 840, 1200), that is y 0–600; x 0–240 and x 840–1080 at y
		// 600–1200; and y 1200–1920.
		super.dispatchDraw(canvas);
		Rect r = cropRect;
		if (r == null) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, r.top, maskPaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, maskPaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, maskPaint);
		canvas.drawRect(0, r.bottom, w, h, maskPaint);
	}
}
