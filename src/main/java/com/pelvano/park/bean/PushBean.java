/*
 * Top-level push payload that wraps a single message object.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class PushBean implements Serializable {

	public PushBean_Message message;

}
