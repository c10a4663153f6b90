/*
 * Groups three configuration items, each carrying a domain string, under named keys.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class AppConfigs_fastdfs implements Serializable {
	public AppConfigs_item company;
	public AppConfigs_item account;
	public AppConfigs_item park_record;

}
