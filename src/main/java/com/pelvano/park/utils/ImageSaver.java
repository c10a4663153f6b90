/*
 * Writes a Bitmap to a file as a JPEG at quality 100, creating any missing parent folders first.
 */
package com.pelvano.park.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 Bitmap 存成 JPEG 文件
 */
public class ImageSaver {

	/**
	 * @param path 目标文件的完整路径，所在目录不存在时先建好
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		// A null bitmap or path is logged and reported as false without touching the file system.
		if (bitmap == null || path == null) {
			Logger.error("ImageSaver", "saveBitmap, bitmap or path is null");
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		BufferedOutputStream bos = null;
		try {
			// FileOutputStream replaces any existing file at path. The stream is closed in finally
			// whether or not compress and flush succeed, and errors from close are ignored.
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			Logger.debug("ImageSaver", "saveBitmap ok: " + path);
			return true;
		} catch (IOException e) {
			Logger.error("ImageSaver", e);
			return false;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
