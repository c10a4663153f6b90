/*
 * Holds the single HeartbeatManager, created when this holder class initializes.
 */
package com.pelvano.park.handler;

class HeartbeatManagerHolder {
	static HeartbeatManager instance = new HeartbeatManager();
}
