/*
 * Computes the app's directory under external storage once, when the interface is first
 * initialized.
 */
package com.pelvano.park.constant;

import android.os.Environment;

/**
 * 存储的路劲常量
 */
public interface StoragePaths {
	String externalDir = Environment.getExternalStorageDirectory()+"/yfcfs/";
}
