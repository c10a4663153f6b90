/*
 * A single configuration entry that holds only a domain string.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class AppConfigs_item implements Serializable {
	public String domain;
}
