/*
 * One push message: content type, title, text body and nested extras.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class PushBean_Message implements Serializable {

	public String content_type;
	public String title;
	public PushBean_Extra extras;
	public String msg_content;
}
