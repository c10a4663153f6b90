/*
 * Appends timestamped log lines to one file per day in the folder passed to init, and on init
 * deletes log files last changed more than seven days ago. log formats each line on the caller's
 * thread and posts the write to the handler that LooperThread sets. Until that handler exists, log
 * writes directly on the caller's thread. init must run before log, or lines are dropped.
 */
package com.pelvano.park.utils;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志行写入指定目录下的文件：每天一个文件（yyyyMMdd.log），写文件在自己的 Looper 线程上进行。
 * init 时删除 7 天前的日志文件。
 */
public class FileLogger {

	private static FileLogger instance;

	private static final long KEEP_MILLIS = 7L * 24 * 3600 * 1000;

	/** 日志文件的后缀，FileSuffixFilter 按它挑出日志文件 */
	String fileSuffix = ".log";
	/** 由 LooperThread 在其 Looper 准备好后设置 */
	volatile Handler handler;

	private File folder;

	public static synchronized FileLogger getInstance() {
		if (instance == null) {
			instance = new FileLogger();
		}
		return instance;
	}

	public void init(Context context, String folderPath) {
		folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File[] logs = folder.listFiles(new FileSuffixFilter(this));
		if (logs != null) {
			long now = System.currentTimeMillis();
			for (File f : logs) {
				if (now - f.lastModified() > KEEP_MILLIS) {
					f.delete();
				}
			}
		}
		// Once the handler is set, later init calls only rescan the folder and start no further
		// thread.
		if (handler == null) {
			new LooperThread(this).start();
		}
	}

	/** 追加一行日志：时间 tag: msg */
	public void log(String tag, String msg) {
		if (folder == null) {
			return;
		}
		// A new formatter is made per call, so no SimpleDateFormat instance is shared between
		// threads.
		final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
				+ " " + tag + ": " + msg + "\n";
		Handler h = handler;
		if (h != null) {
			h.post(new Runnable() {
				@Override
				public void run() {
					write(line);
				}
			});
		} else {
			write(line);
		}
	}

	/**
	 * synchronized so a direct write from a caller thread and a queued write on the logger thread
	 * do not interleave in the file. The file name uses the date at write time, so a line stamped
	 * just before midnight can land in the next day's file.
	 */
	private synchronized void write(String line) {
		String name = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + fileSuffix;
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(folder, name), true);
			writer.write(line);
		} catch (IOException e) {
			Logger.e("FileLogger", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
