/*
 * Process-wide volatile flags, so a write on one thread is visible to readers on other threads.
 */
package com.pelvano.park.constant;

final public class RuntimeFlags
{
    public static volatile boolean forceUpdating = false;
    public static volatile boolean autoLocate = true;

    public static volatile boolean showTips = true;
}
