/*
 * Holds the external storage paths and switches that FileUtils and ResourceInstaller read for app
 * data, resources and copying.
 */
package com.pelvano.park.storage;

import android.os.Environment;

public class StorageConfig {
	//外部存储上的程序数据根目录
	public static String storageRoot = Environment.getExternalStorageDirectory() + "/yfcfs/";
	//是否复制资源文件到根目录
	public static boolean resCopyEnabled = false;
	public static boolean cacheEnabled = false;
	
	//资源文件夹路径
	public static final String resDir = Environment.getExternalStorageDirectory() + "/" + "yfc";
}
