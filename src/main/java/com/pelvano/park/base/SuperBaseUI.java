package com.pelvano.park.base;

import android.app.Activity;

/**
 * 所有界面的基类 Activity
 */
public abstract class SuperBaseUI extends Activity {

	/** 日志标签：当前界面的类名 */
	protected final String TAG = getClass().getSimpleName();

}
