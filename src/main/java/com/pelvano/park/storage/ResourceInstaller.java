/*
 * Prepares bundled resources on app start through a lazily created singleton.
 * checkAdapterResources reads the saved version and a "rawLen" value from the "init" preferences.
 * When the stored version differs from the installed one, it extracts the gc_res.zip asset into
 * the app data folder "yfc_data". If StorageConfig enables it, it also copies the data folder
 * "yfc" to external storage when that target is missing, then marks the check done through
 * checkRes and returns true.
 */
package com.pelvano.park.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;

import com.pelvano.park.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceInstaller {

	private static ResourceInstaller instance = null;
	private static Context appContext;

	private String dmNewPath = null;
	private String dataNewPath = null;
	
	private boolean upgradeInstall = false;
	
	private boolean checkRes = false;
	
	private ResourceInstaller() {
	}

	public static ResourceInstaller getInstance(final Context context) {
		if (instance == null) {
			instance = new ResourceInstaller();
		}
		// Each call swaps in the given context, so later work uses the most recently passed one.
		ResourceInstaller.appContext = context;
		return instance;
	}

	public String getDmNewPath() {
		return dmNewPath;
	}

	public String getDataNewPath() {
		return dataNewPath;
	}

	public boolean isUpgradeInstall() {
		return upgradeInstall;
	}

	public boolean isCheckRes() {
		return checkRes;
	}

	public void setCheckRes(boolean checkRes) {
		this.checkRes = checkRes;
	}

	public static String getVersionName(Context ctx) {
		String versionname = "";
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionname = pi.versionName;
		} catch (Exception e) {
		}
		return versionname;
	}
	
	public static int getVersionNameIntValue(Context ctx) {
		int intStr = 0;
		try {
			String str = getVersionName(ctx);
			// Dots are removed before parsing, so "1.2.3" becomes 123; a missing or non-numeric
			// name gives 0.
			str = str.replaceAll("\\.", "");
			intStr = Integer.parseInt(str);
		} catch (Exception e) {
		}
		
		return intStr;
	}

	public boolean checkAdapterResources() {
		Logger.info("SDCARD", StorageConfig.storageRoot);
		Logger.info("BTSendTmpPath", FileUtils.getBTSendTmpPath());
		Logger.info("PreviewTmpPath", FileUtils.getPreviewTmpPath());
		SharedPreferences res = appContext.getSharedPreferences("init",
				Application.MODE_PRIVATE);
		int rawLen = res.getInt("rawLen", 0);
		int preVersion = res.getInt("version_name_int", 0);
		int currVersion = getVersionNameIntValue(appContext);
		Logger.info("yfc", "preVersion=" + preVersion + ", currVersion=" + currVersion);
		//是否是升级？
		if (rawLen > 0) {
			Logger.info("yfc", "currVersion is " + currVersion +",preVersion=" + preVersion + ",isUpgradeInstalled is true");
			upgradeInstall = true;
		}
		
		//如果上次版本和缓存中的不等，则解压资源
		if (preVersion != currVersion) {
			Logger.info("yfc", "checkAdapterResources, preVersion=" + preVersion +",currVersion="+currVersion +
					"] to unZipResource");
			unzipResources();
		}
		
		File file = new File(StorageConfig.resDir);
		//如果yfc目录不需要复制或者yfc目录已存在，则不再复制到公共目录
		if (StorageConfig.resCopyEnabled && !file.exists()) {
			Logger.info("yfc", "checkResDir, copyDirectiory...");
			try {
				String dataDir = appContext.getApplicationInfo().dataDir + "/" + "yfc";
				FileUtils.copyDirectiory(dataDir, StorageConfig.resDir);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		setCheckRes(true);
		return true;
	}

	private boolean unzipResources() {
		// res starts true and turns false when any entry can't be read or written, while
		// extraction carries on; false is also returned when the asset can't be opened or another
		// exception escapes.
		boolean res = true;

		String unzipDirPath = appContext.getApplicationInfo().dataDir + "/"
				+ "yfc_data";
		Logger.info("appDataDir", unzipDirPath);

		InputStream is = null;
		ZipInputStream zis = null;
		ZipEntry ze;
		String filename;

		try {
			is = appContext.getAssets().open("gc_res.zip");

			Editor ed = appContext.getSharedPreferences("init",
					Application.MODE_PRIVATE).edit();
			// The current version is stored as soon as the asset opens and before any entry is
			// written, so it is recorded even if extraction later fails.
			ed.putInt("version_name_int", getVersionNameIntValue(appContext));
			ed.commit();
			zis = new ZipInputStream(is);
			byte[] buffer = new byte[16 * 1024];
			int count = 0;

			while (true) {
				ze = null;
				try {
					ze = zis.getNextEntry();
				} catch (IOException e1) {
					res = false;
				}
				if (ze == null) {
					break;
				}
				filename = ze.getName();
				System.out.println("entry:" + ze);

				if (ze.isDirectory()) {
					try {
						File fmd = new File(unzipDirPath + "/" + filename);
						fmd.mkdirs();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
					continue;
				}
				// File entries are written straight under unzipDirPath; their parent folder must
				// already exist, for example from an earlier directory entry, or the open fails
				// and the entry is skipped.
				String outPath = unzipDirPath + "/" + filename;
				FileOutputStream fout = null;
				try {
					fout = new FileOutputStream(outPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				if (fout != null) {
					try {
						while ((count = zis.read(buffer)) > 0) {
							fout.write(buffer, 0, count);
						}
						fout.flush();
					} catch (IOException e) {
						e.printStackTrace();
						res = false;
					} finally {
						fout.close();
					}
				} else {
					Logger.error("yfc", "yfc unzip file:" + outPath + " error!");
					res = false;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}
}
