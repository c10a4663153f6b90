/*
 * Plain data holder with flags, a payload object and an integer code.
 */
package com.pelvano.park.handler;

public class BroadNetResult {
	public int flags;
	public Object payload;
	public int code;
}
