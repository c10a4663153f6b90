/*
 * Collects app and device details for diagnostics: the app version, the manifest channel value,
 * memory, screen, kernel and CPU strings, and the telephony device id. getMyAppInfo puts the local
 * user's uid and the memory, display, kernel and CPU helpers together into one comma-separated
 * line. Most helpers catch their own failures and return an empty or placeholder string instead of
 * throwing. The /proc readers take only the first line they need and parse it by splitting on
 * whitespace or a colon.
 */
package com.pelvano.park.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.pelvano.park.bean.User;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class SystemInfo {

	/**
	 * Reads versionName for the fixed package name through the shared AppContext; an empty name,
	 * or any lookup failure, gives an empty string.
	 */
	public static String getAppVersionName() {

		String ver = "";
		try {
			PackageManager pm = AppContext.getContext().getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo("com.pelvano.park", 0);
			ver = pinfo.versionName;
			if (TextUtils.isEmpty(ver)) {
				ver = "";
			}

		} catch (Exception e) {

			Logger.e("版本号获取失败");
		}

		return ver;
	}
	
	/**
	 * Returns the CHANNEL value from the manifest meta-data bundle. A null context gives null, and
	 * a missing bundle leaves the placeholder text. A bundle without that key gives null from
	 * getString.
	 */
	public static String getChannelName(Context context) {
		if (context == null) {
			return null;
		}
		String channelName = "未找到渠道号";
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						channelName = applicationInfo.metaData
								.getString("CHANNEL");
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}

	
	/**
	 * uid=..., 内存=..., 分辨率=..., 内核版本=..., cpu信息=...
	 * @param context
	 */
	public static String getMyAppInfo(Context context) {

		StringBuilder message = new StringBuilder();
		message.append("uid=");

		// With no local user, the uid is written as 0 so the line keeps the same shape.
		User user = User.getLocalUser();
		if (user != null) {
			message.append(user.uid);
		} else
			message.append("0");
		
		message.append(", ");
		message.append("内存=").append(getTotalMemory(context)).append(", ");
		message.append("分辨率=").append(getDisplayInfo(context)).append(", ");
		message.append("内核版本=").append(SystemInfo.getLinuxCore_Ver()).append(", ");

		message.append("cpu信息=").append(SystemInfo.getCpuInfo());
		return message.toString();
	}

	/*1920x1080, density: 3.75*/
	public static String getDisplayInfo(Context context) {

		// Width comes first, then height: a 1080-wide, 1920-high screen at density 3.75 gives
		// "1080x1920, density: 3.75". The #.## pattern drops trailing zeros, so a density of 2.0
		// prints as 2.
		String result = "";
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			DecimalFormat df = new DecimalFormat("#.##");

			result = String.format("%dx%d, density: %s", dm.widthPixels, dm.heightPixels,
					df.format(dm.density)
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Splits the first line of /proc/meminfo, such as "MemTotal:   3851234 kB", on whitespace, so
	 * field 1 is the size in kilobytes. Multiplying by 1024 gives bytes for formatFileSize. On an
	 * I/O error the size stays 0.
	 */
	public static String getTotalMemory(Context context) {

		
		long freeSize = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String str2 = br.readLine();
			
			String[] arrayOfString = str2.split("\\s+");
			for (String num : arrayOfString) {
				// Logs each whitespace-separated field, using the raw line as the tag.
				Logger.i(str2, num + "\t");
			}

			// 获得系统总内存，单位是KB
			long initial_memory = Long.valueOf(arrayOfString[1]);
			freeSize = initial_memory * 1024l;

			br.close();
		} catch (IOException e) {

		}

		return Formatter.formatFileSize(context, freeSize);

	}

	/**
	 * Gives memory available right now, as reported by ActivityManager, where getTotalMemory gives
	 * the total from /proc/meminfo.
	 */
	public static String getAvailMemory(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// 获得MemoryInfo对象
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		
		// 获得系统可用内存，保存在MemoryInfo对象上
		am.getMemoryInfo(memoryInfo);
		long memSize = memoryInfo.availMem;
		
		return Formatter.formatFileSize(context, memSize);
	}

	/**
	 * 获得系统CPU信息
	 */
	public static String getCpuInfo() {
		// Reads only the first line of /proc/cpuinfo and returns the text between its first and
		// second colon, or up to the end of the line, leading space included.
		String str1 = "/proc/cpuinfo";
		String cpuInfo = "";
		String[] arrayOfString;
		try {
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			String str2 = localBufferedReader.readLine();
			arrayOfString = str2.split(":");
			cpuInfo = arrayOfString[1];
			localBufferedReader.close();
		} catch (IOException e) {

		}
		return cpuInfo;
	}

	/**
	 * 获取Linux内核版本
	 */
	public static String getLinuxCore_Ver() {
		Process process = null;
		try {
			// Runs cat as a child process; if the process cannot start, the not-found placeholder
			// is returned.
			process = Runtime.getRuntime().exec("cat /proc/version");
		} catch (IOException e) {
			e.printStackTrace();
			return "未找到";
		}

		// get the output line
		InputStream outs = process.getInputStream();
		InputStreamReader isrout = new InputStreamReader(outs);
		BufferedReader brout = new BufferedReader(isrout, 8 * 1024);

		String result = "";
		String line;
		// get the whole standard output string
		try {
			// Output lines are joined with no separator between them.
			while ((line = brout.readLine()) != null) {
				result += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				brout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The process is destroyed after the reader is closed, whether or not reading
			// succeeded.
			process.destroy();
		}

		try {
			// Takes the token after "version ": for "Linux version 4.9.112 (build@host) ..." this
			// returns "4.9.112". An out-of-range substring is caught, and the placeholder is
			// returned.
			if (result != "") {
				String Keyword = "version ";
				int index = result.indexOf(Keyword);
				line = result.substring(index + Keyword.length());
				index = line.indexOf(" ");
				return line.substring(0, index);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return "未找到";
	}
	
	
	/**
	 * Returns the device id from the TELEPHONY_SERVICE manager.
	 */
	public static String getDid(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
