/*
 * Builds debug text from objects by reflection. reflectToString writes one "[name: value]" line
 * per field declared on the object's own class, and reflectListToString joins these under "list
 * item[i/size]" headers, giving "" for a null or empty list.
 */
package com.pelvano.park.utils;

import java.lang.reflect.Field;
import java.util.List;

public class ReflectUtils {
	
	public static String reflectToString(Object o) {
		StringBuilder sb = new StringBuilder();
		try {
			Field[] fields = o.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				f.setAccessible(true);
				sb.append(String.format("[%s: %s]", f.getName(), f.get(o)));
				if (i != fields.length - 1) {
					sb.append("\n");
				}
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	public static<T> String reflectListToString(List<T> list) {
		String result = "";
		if (list != null && list.size() > 0) {
			StringBuilder sb = new StringBuilder();
			try {
				for (int i = 0; i < list.size(); i++) {
					sb.append(String.format("list item[%d/%d]\n", i, list.size()));
					sb.append(reflectToString(list.get(i)));
				}
			} catch (Exception e) {
			}
			result = sb.toString();
		}
		return result;
	}
}
