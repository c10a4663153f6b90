/*
 * Returns a per-installation id: a random UUID written once to an INSTALLATION file in the app's
 * files directory, then read back. When AppInfo.channel is set, '#' and the channel are appended.
 * The result is cached after the first call, and synchronization keeps concurrent first calls from
 * both creating the file.
 */
package com.pelvano.park.constant;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 设备的唯一ID
 *
 */
class InstallationId {
	
	private static String cachedId = null;
	
	/**
	 * 获取安装ID，不存在时先生成并保存
	 */
	public synchronized static String id(Context context) {
		
		if (cachedId == null) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!installation.exists()){
					writeNewId(installation);
				}
				cachedId = readId(installation);
				//附加渠道号
				if(!TextUtils.isEmpty(AppInfo.channel)){
					cachedId+="#"+AppInfo.channel;
				}
			} catch (Exception e) {
				// I/O failures surface as unchecked exceptions, and cachedId stays null, so the
				// next call tries again.
				throw new RuntimeException(e);
			} 
		}
		
		return cachedId;
	}

	/**
	 * 读取id
	 */
	private static String readId(File f) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(f, "r");
		byte[] bytes = new byte[(int) raf.length()];
		raf.readFully(bytes);
		raf.close();
		return new String(bytes);
	}

	/**
	 * 保存新id
	 */
	private static void writeNewId(File f) throws IOException {
		FileOutputStream output = new FileOutputStream(f);
		String id = UUID.randomUUID().toString();
		output.write(id.getBytes()); 
		output.close();
	}
	

}
