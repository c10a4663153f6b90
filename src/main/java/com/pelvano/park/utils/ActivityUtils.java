/*
 * Every open helper goes through start, which sets the target class on a given or new Intent, and
 * the animated ones then override the transition; every close helper finishes the activity first
 * and overrides the transition after. Transitions apply only when the context is an Activity, so
 * calls from an application context open screens without animation.
 */
package com.pelvano.park.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvano.park.R;

/**
 * 界面跳转与关闭，带切换动画
 */
public class ActivityUtils {

	/** 打开界面，无动画 */
	public static void goToActivity(Context context, Class<?> cls) {
		start(context, cls, null);
	}

	/** 打开界面：新界面从右侧进入，当前界面向左退出 */
	public static void goToActivityFromRight2Left(Context context, Class<?> cls) {
		goToActivityFromRight2Left(context, cls, null);
	}

	public static void goToActivityFromRight2Left(Context context, Class<?> cls, Intent intent) {
		start(context, cls, intent);
		// Runs right after startActivity so the pending transition applies to this launch.
		overrideTransition(context, R.anim.in_from_right, R.anim.out_to_left);
	}

	/** 打开界面：新界面从底部升起，当前界面不动 */
	public static void goToActivityFromBottom2Top(Context context, Class<?> cls) {
		start(context, cls, null);
		overrideTransition(context, R.anim.slide_in_from_bottom, R.anim.hold);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		startActivityForResult(activity, cls, requestCode, null);
	}

	/** 带返回结果地打开界面，动画同 goToActivityFromRight2Left */
	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		// A caller's Intent keeps its action and extras; only its target class is replaced.
		intent.setClass(activity, cls);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/** 关闭界面，无动画 */
	public static void finishActivity(Activity activity) {
		activity.finish();
	}

	/** 关闭界面：当前界面向右退出，下层界面从左侧回来 */
	public static void finishFromLeft2Right(Context context) {
		// A non-activity context is ignored, so nothing is closed.
		if (context instanceof Activity) {
			((Activity) context).finish();
			// Called after finish so the animation applies to the closing transition.
			overrideTransition(context, R.anim.in_to_left, R.anim.out_to_right);
		}
	}

	/** 关闭界面：动画与 goToActivityFromRight2Left 相同，用于跳转后紧接着关闭当前界面 */
	public static void finishFromRight2Left(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
			overrideTransition(context, R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	private static void start(Context context, Class<?> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(context, cls);
		// Started from a non-activity context (e.g. the application), the activity needs a new
		// task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void overrideTransition(Context context, int enterAnim, int exitAnim) {
		// Only an Activity can override its pending transition; other contexts skip the animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(enterAnim, exitAnim);
		}
	}
}
