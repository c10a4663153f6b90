/*
 * Orders camera sizes by width alone, ascending; heights are ignored, so 1280x720 and 1280x960
 * compare as 0 and a 640-wide size sorts before 1280.
 */
package renvanix.util;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 用于对摄像头支持的分辨率的排序（按宽度）
 *
 */
public class SizeWidthComparator implements Comparator<Camera.Size> {

	final CameraSizeUtil owner;

	/** 构造方法
	 * @param m 拥有此对比器的CameraSizeUtil
	 * */
	public SizeWidthComparator(CameraSizeUtil m) {
		owner = m;
	}

	@Override
	public int compare(Camera.Size lhs, Camera.Size rhs) {
		int ret;
		if (lhs.width == rhs.width) {
			ret = 0;
		} else if (lhs.width > rhs.width) {
			ret = 1;
		} else {
			ret = -1;
		}
		return ret;
	}

}
