package renvanix.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap 处理
 */
public class BitmapUtil {

	/**
	 * 旋转图片
	 * @param degrees 顺时针旋转的角度
	 * @return 旋转后的新图片
	 */
	public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}
}
