/*
 * Wraps the JpushExtras object found under a push message's extras.
 */
package com.pelvano.park.bean;

import com.pelvano.park.handler.msg.push.JpushExtras;

import java.io.Serializable;

public class PushBean_Extra implements Serializable {

	public JpushExtras extras;

}
