package com.pelvano.park.checkversion;

/**
 * Reply of the version check: ret 1 means a version record follows in data; msg is always read.
 */
public class ResVersionData{
		public int ret;
		public String msg;
		public VersionData data;
		@Override
		public String toString() {
			return "ResVersionData{ret=" + ret + ", msg='" + msg + "', data=" + data + "}";
		}
		
}
