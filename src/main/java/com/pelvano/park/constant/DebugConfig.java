/*
 * Holds one mutable static debug switch, false unless something assigns it.
 */
package com.pelvano.park.constant;

public class DebugConfig
{
    public static boolean debug = false;
}
