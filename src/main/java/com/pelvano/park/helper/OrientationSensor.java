/*
 * Wraps the device's orientation sensor and forwards heading changes to a single
 * OrientationListener. The caller sets the listener, calls start to register for updates at UI
 * rate, and calls stop to unregister. isSupportOrientation can be checked first without creating
 * an instance. onSensorChanged drops changes of one unit or less, so the listener is not called
 * for small jitter.
 */
package com.pelvano.park.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器
 */
public class OrientationSensor implements SensorEventListener {
	final String tag = getClass().getSimpleName();
	
    // 定义sensor管理器
    private SensorManager sensorManager;
    // 定义方向传感器
    private Sensor orientationSensor;

    private OrientationListener listener;

	private Context context;

    public OrientationSensor(Context context) {
		this.context = context;
	}
    
    /**
     * @Title: isSupportOrientation
     * @Description: 判断设备是否支持方向传感器
     * @param context
     * @return
     */
    public static boolean isSupportOrientation(Context context) {
    	// Any exception while querying the sensor service, such as a null manager, is swallowed
    	// and reported as unsupported.
    	boolean isSupport = false;
    	try {
    		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // 支持方向传感器
            if (manager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
            	isSupport = true;
            } else {
            	isSupport = false;
            }
		} catch (Exception e) {}
    	return isSupport;
    }

    /**
     * Call setOnOrientationListener before start, because the first reading that passes the
     * threshold goes straight to the listener.
     */
    public void start() {
        // 获得SensorManager实例
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            // 获取方向传感器
            orientationSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        // If the device has no orientation sensor, nothing is registered and the listener is never
        // called.
        if (orientationSensor != null) {
            // 注册监听器
            sensorManager.registerListener(this, orientationSensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 销毁监听器
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
    
    /**
     * Last heading passed to the listener. It starts at 0, so the first reading above 1 is
     * reported.
     */
    private float lastOrientation;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float curOrientation = event.values[0];
            // Only changes larger than one unit are forwarded: with a last value of 90, a reading
            // of 90.8 is dropped, while 91.5 is reported and becomes the new reference. The
            // difference is taken directly, so a move from 359.5 to 0.5 counts as a change of 359.
            if (Math.abs(curOrientation - lastOrientation) > 1) {
            	lastOrientation = curOrientation;
            	listener.onOrientationChanged(curOrientation);
            }
        }
    }

    /**
     * 监听 Sensor 的变化
     */
    public void setOnOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }
}
