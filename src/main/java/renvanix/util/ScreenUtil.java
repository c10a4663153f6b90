/*
 * Reads pixel sizes and density from the context's DisplayMetrics; getScreenRate divides height by
 * width, so a portrait 1080x1920 screen gives 1.78, comparable with a landscape camera size's
 * width/height.
 */
package renvanix.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

	/** 屏幕宽高，像素 */
	public static Point getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/** 屏幕的高宽比，如 1920x1080 为 1.78 */
	public static float getScreenRate(Context context) {
		Point p = getScreenMetrics(context);
		return (float) p.y / (float) p.x;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, so 28.
		return (int) (dpValue * scale + 0.5f);
	}
}
