/*
 * Callback for CheckVersion: onOk receives the parsed reply, onFailure a network or parse
 * exception with a message.
 */
package com.pelvano.park.checkversion;

public interface onCheckVersionListener{
	public void onOk(ResVersionData  resVersionData);
	public void onFailure(Exception e, String msg);
}
