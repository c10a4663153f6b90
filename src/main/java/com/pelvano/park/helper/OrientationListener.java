/*
 * Callback through which OrientationSensor reports a new heading value.
 */
package com.pelvano.park.helper;

/**
 * 方向变化回调, azimuth 为方向传感器的第一个值
 */
public interface OrientationListener {
    public void onOrientationChanged(float azimuth);
}
