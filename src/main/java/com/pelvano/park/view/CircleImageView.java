/*
 * Draws the drawable as a centre-cropped circle with an optional ring around it, in place of
 * ImageView's own drawing. onDraw gets a bitmap from getBitmap and scales it through a
 * BitmapShader so the bitmap's shorter side spans the inner circle. It fills that circle, then
 * strokes the border just inside the view's edge. getBitmap caches by drawable identity, so only a
 * new drawable object forces a new bitmap.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvano.park.R;

/**
 * 圆形头像：图片居中裁剪成圆形，外圈可带边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {

	private int borderWidth;
	private int borderColor = Color.BLACK;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private Drawable shownDrawable;
	private Bitmap bitmap;

	/**
	 * This constructor reads no attributes, so the border stays 0 wide and black.
	 */
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
	}

	/**
	 * super.onDraw is not called, so only the circle and ring appear. Nothing is drawn while there
	 * is no drawable.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap source = getBitmap();
		if (source == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float imageRadius = radius - borderWidth;

		// Centre crop: the shorter side of the bitmap fills the circle.
		float scale = imageRadius * 2 / Math.min(source.getWidth(), source.getHeight());
		// Example: a 100 × 100 view with border 4 and a 200 × 100 bitmap gives imageRadius 46 and
		// scale 92 / 100 = 0.92. The scaled bitmap is 184 × 92, translated by (50 − 92, 50 − 46) =
		// (−42, 4). That centres it, so the circle's 92 px diameter covers its full height.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - source.getWidth() * scale / 2f, cy - source.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);

		if (borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			// The stroke is centred on radius − borderWidth / 2, so it runs exactly from the
			// image's edge to the view's edge.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	/** The drawable as a bitmap, made again only when the drawable changed. */
	private Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		if (drawable != shownDrawable) {
			shownDrawable = drawable;
			bitmap = null;
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else if (drawable != null) {
				// Drawables without an intrinsic size, such as colours, are rendered at the view's
				// size. 1 is the floor because createBitmap rejects zero.
				int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth());
				int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight());
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				drawable.setBounds(0, 0, w, h);
				drawable.draw(c);
			}
		}
		return bitmap;
	}
}
