/*
 * Holds app configuration as a nested object graph and derives the company image host from it.
 */
package com.pelvano.park.bean;

import com.pelvano.park.utils.Logger;

import java.io.Serializable;

public class AppConfigs implements Serializable {

	public static final String TAG = "AppConfigs";

	public AppConfigs_fastdfs fastdfs;

	public String getImgHost() {
		String host = "";
		// A null anywhere along fastdfs.company.domain throws here; the exception is logged and
		// the empty string is returned instead.
		try {
			host  = fastdfs.company.domain;
		} catch (Exception e) {
			Logger.e("com.example.app", e);
		}
		return host;
	}


}
