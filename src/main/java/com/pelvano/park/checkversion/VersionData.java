/*
 * Holds the data object of a version-check reply; both flags are stored as the raw integers from
 * the JSON, and code carries the download details.
 */
package com.pelvano.park.checkversion;

public class VersionData{
		public int has_new_version;
		public String version_new;
		public int update_force;
		public String update_note;
		public Code code;
		@Override
		public String toString() {
			return "VersionData{has_new_version=" + has_new_version + ", version_new='" + version_new
					+ "', update_force=" + update_force + ", update_note='" + update_note + "', code=" + code + "}";
		}
		
}
