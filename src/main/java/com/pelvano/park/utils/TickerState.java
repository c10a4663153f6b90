/*
 * States a Ticker moves through: init when built, then start or stop.
 */
package com.pelvano.park.utils;

enum TickerState {
	init,
	start,
	stop
}
