/*
 * Holds the download url and md5sum of a new build, filled from the code object of the reply.
 */
package com.pelvano.park.checkversion;

public class Code{
		public String url;
		public String md5sum;
		@Override
		public String toString() {
			return "Code{url='" + url + "', md5sum='" + md5sum + "'}";
		}
		
		}
