/*
 * Fills the view with one of three shapes, each in its own color from COLORS, which is indexed by
 * the shape value. changeShape steps that value and redraws.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * LoadingView 里跳动的图形：圆形、方形、三角形轮流出现，每种一个颜色。
 */
public class ShapeLoadingView extends View {

	private static final int SHAPE_CIRCLE = 0;
	private static final int SHAPE_RECT = 1;
	private static final int SHAPE_TRIANGLE = 2;
	private static final int[] COLORS = {0xFFE84E40, 0xFF5677FC, 0xFF259B24};

	private int shape = SHAPE_CIRCLE;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public ShapeLoadingView(Context context) {
		super(context);
	}

	public ShapeLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Moves to the next shape: circle, rect, triangle, then circle again. */
	public void changeShape() {
		// The modulo wraps triangle (2) back to circle (0), so shape always stays a valid COLORS
		// index.
		shape = (shape + 1) % 3;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setColor(COLORS[shape]);
		switch (shape) {
		case SHAPE_CIRCLE:
			// The radius is half the shorter side, so the circle fits a view that is not square.
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
			break;
		case SHAPE_RECT:
			canvas.drawRect(0, 0, w, h, paint);
			break;
		default:
			path.reset();
			// The apex sits at top center and the base runs along the bottom edge.
			path.moveTo(w / 2f, 0);
			path.lineTo(w, h);
			path.lineTo(0, h);
			path.close();
			canvas.drawPath(path, paint);
			break;
		}
	}
}
