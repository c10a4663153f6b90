/*
 * Chooses a camera size for a screen ratio: both public getters delegate to pick, which sorts the
 * given list in place with the comparator, returns the first entry at least minWidth wide whose
 * width/height is within 0.03 of rate, and otherwise falls back to the last entry.
 */
package renvanix.util;

import android.hardware.Camera;

import java.util.Collections;
import java.util.List;

/**
 * 从摄像头支持的分辨率中挑出与屏幕宽高比相符的预览/拍照尺寸
 */
public class CameraSizeUtil {

	private static CameraSizeUtil instance;

	/** 宽高比相差不超过它即视为相同 */
	private static final float RATE_TOLERANCE = 0.03f;

	private final SizeWidthComparator comparator = new SizeWidthComparator(this);

	private CameraSizeUtil() {
	}

	public static synchronized CameraSizeUtil getInstance() {
		if (instance == null) {
			instance = new CameraSizeUtil();
		}
		return instance;
	}

	/**
	 * @param list 摄像头支持的预览尺寸
	 * @param rate 屏幕的高宽比（摄像头尺寸是横向的，即 宽/高）
	 * @param minWidth 最小宽度
	 */
	public Camera.Size getPropPreviewSize(List<Camera.Size> list, float rate, int minWidth) {
		return pick(list, rate, minWidth);
	}

	/** 同 getPropPreviewSize，用于拍照尺寸 */
	public Camera.Size getPropPictureSize(List<Camera.Size> list, float rate, int minWidth) {
		return pick(list, rate, minWidth);
	}

	/** 按宽度从小到大找第一个宽度不小于 minWidth 且宽高比相符的；没有时取最大的 */
	private Camera.Size pick(List<Camera.Size> list, float rate, int minWidth) {
		// An empty or null list of candidates yields null, which callers must handle.
		if (list == null || list.isEmpty()) {
			return null;
		}
		Collections.sort(list, comparator);
		for (Camera.Size s : list) {
			if (s.width >= minWidth && equalRate(s, rate)) {
				return s;
			}
		}
		return list.get(list.size() - 1);
	}

	public boolean equalRate(Camera.Size s, float rate) {
		float r = (float) s.width / (float) s.height;
		// Example: 1920x1080 gives 1.778 and matches a 1.778 screen, while 1280x960 gives 1.333
		// and is rejected.
		return Math.abs(r - rate) <= RATE_TOLERANCE;
	}
}
