/*
 * Static file helpers: saving a bitmap as a timestamped JPEG under a PlayCamera folder on external
 * storage, copying single files, text files and directory trees, reading and writing byte arrays,
 * and creating, renaming and emptying folders. The directory copies recurse and hand each file to
 * copyFile(File, File), while delFolder and deleteContents call each other to remove nested
 * folders. Most methods report failure by a return value or a printed stack trace; copyFile(File,
 * File), copyTextFile and both copyDirectiory methods throw IOException instead.
 */
package renvanix.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.pelvano.park.constant.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {
	/**
	 * Resolved once when the class loads; every later path under it uses that value.
	 */
	private final static File externalStorage = Environment.getExternalStorageDirectory(); // 外置卡路径

	private static String saveDir = "";

	public static boolean enabled = true;
	public static String cachedPath = null;

	/**
	 * Builds the PlayCamera path on the first call and caches it in saveDir; mkdir creates only
	 * that last folder, not missing parents.
	 */
	private static String getSaveDir() {
		if (saveDir.equals(""))	{
			saveDir = externalStorage.getAbsolutePath() + "/PlayCamera";
			File dir = new File(saveDir);
			if (!dir.exists()) dir.mkdir();
		}
		return saveDir;
	}

	public static void saveBitmap(Bitmap bmp) {

		// Each file is named by System.currentTimeMillis(), e.g. 123456 gives
		// <saveDir>/123456.jpg, written at JPEG quality 100.
		String jpegName = getSaveDir() + "/" + System.currentTimeMillis() + ".jpg";
		Log.i("FileUtil", "saveBitmap:jpegName = " + jpegName);
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(jpegName);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} finally {
				fileOutputStream.close();
			}
			Log.i("FileUtil", "saveBitmap"+"成功");
		} catch (IOException e) {
			Log.i("FileUtil", "saveBitmap:"+"失败");
			e.printStackTrace();
		}

	}

	/**
	 * 删除指定的文件
	 *
	 * @param fileName 文件名
	 * @return 如果删除成功，返回true
	 */
	public static boolean deleteFile(String fileName) {
		// Returns false for a null or empty name, a missing file, or a delete that throws or
		// fails.
		boolean ret = false;
		if (fileName == null || fileName.length() == 0)
			return false;
		try {
			File file = new File(fileName);
			if (file.exists())
				ret = file.delete();
		} catch (Exception e) {
			Log.e("FileUtil", "deleteFile error: " + e.getMessage());
		}
		return ret;
	}

	/**
	 * 把文件复制到指定的目录
	 *
	 * @param oldPath
	 *            源文件的地址
	 * @param newFolder
	 *            目标文件目录
	 */
	public static void copyFileToFolder(String oldPath, String newFolder) {
		// The copy's boolean result is dropped, so callers cannot tell whether it succeeded.
		String newFile = genNewPath(oldPath, newFolder);
		FileUtil.copyFile(oldPath, newFile);
	}

	/**
	 * 把srcPath中的文件复制到tarDir目录中
	 *
	 * @param tarDir
	 *            目标路径
	 * @param srcPath
	 *            源文件路径（包含文件名）
	 *
	 * @return 目标路径(包含文件名)
	 */
	public static String genNewPath(String srcPath, String tarDir) {
		// Keeps the text after the last '/', or the whole path when there is none (lastIndexOf
		// gives -1, plus 1 is 0). Example: ("/a/b/c.jpg", "/x") and ("/a/b/c.jpg", "/x/") both
		// give "/x/c.jpg".
		String name = srcPath.substring(srcPath.lastIndexOf("/") + 1);
		StringBuffer tarBuilder = new StringBuffer(tarDir);
		if (tarDir.endsWith("/")) {
			tarBuilder.append(name);
		} else {
			tarBuilder.append("/").append(name);
		}

		Log.i("FileUtil", "genNewPath src: " + srcPath + ",  target: "
				+ tarBuilder.toString());
		return tarBuilder.toString();
	}

	/**
	 * 把源路径中的文件复制到目标路径中
	 *
	 * @return 复制成功返回true
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		// The File overload rethrows exceptions raised while copying, so false here comes from a
		// missing source or an exception thrown by that overload.
		boolean ret = true;
		File in = new File(oldPath);
		if (in.exists()) {
			File out = new File(newPath);
			try {
				copyFile(in, out);
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}
		} else {
			ret = false;
			Log.e("FileUtil", "File not exist: " + oldPath);
		}
		return ret;

	}

	/**
	 * Creates missing parent directories and the target file, then overwrites the target in 5 KB
	 * chunks. Exceptions inside the copy are printed and rethrown; a failing close also
	 * propagates.
	 */
	public static void copyFile(File source, File target) throws IOException {
		BufferedInputStream buffIn = null;
		BufferedOutputStream buffOut = null;
		FileInputStream fileIn = null;
		FileOutputStream fileOut = null;
		try {
			fileIn = new FileInputStream(source);
			buffIn = new BufferedInputStream(fileIn);

			if (!target.getParentFile().exists()) {
				target.getParentFile().mkdirs();
			}

			if (!target.exists()) {
				target.createNewFile();
			}

			fileOut = new FileOutputStream(target);
			buffOut = new BufferedOutputStream(fileOut);

			byte[] buf = new byte[5 * 1024];
			int len = 0;
			// read returns -1 at end of file and otherwise up to 5120 bytes, so a 12000-byte file
			// is written as 5120, 5120 and 1760.
			while ((len = buffIn.read(buf)) != -1) {
				buffOut.write(buf, 0, len);
			}
			buffOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (buffIn != null)
				buffIn.close();
			if (buffOut != null)
				buffOut.close();
			if (fileOut != null)
				fileOut.close();
			if (fileIn != null)
				fileIn.close();
		}
	}

	/**
	 * Copies line by line as UTF-8; newLine writes the platform separator after every line, so
	 * line endings become that separator and a final newline is added even if the source had none.
	 * The target's parent is not created.
	 */
	public static void copyTextFile(File source, File target) throws IOException {
		FileInputStream in = new FileInputStream(source);
		FileOutputStream out = new FileOutputStream(target);
		try {
			BufferedReader bin = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			BufferedWriter bout = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			String tmp;
			while ((tmp = bin.readLine()) != null) {
				bout.write(tmp);
				bout.newLine();
			}
			bout.flush();
			bin.close();
			bout.close();
		} finally {
			closeStream(out);
			closeStream(in);
		}
	}

	/**
	 * Wraps copyDirectiory, returning false on IOException; files copied before the failure stay
	 * in the target.
	 */
	public static boolean copyDir(String sourceDir, String targetDir) {
		try {
			FileUtil.copyDirectiory(sourceDir, targetDir);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 拷贝一个目录，及其子目录
	 *
	 * @param sourceDirName
	 *            源目录名
	 * @param targetDirName
	 *            目标目录名
	 */
	public static void copyDirectiory(String sourceDirName, String targetDirName) throws IOException {
		// The target tree is created first, so it exists even when the source lists nothing.
		File targetFile = new File(targetDirName);
		targetFile.mkdirs();

		File sourceDir = new File(sourceDirName);
		File[] ff = sourceDir.listFiles();
		// listFiles returns null when the source is not a directory or cannot be read; only a log
		// line marks that case.
		if (ff == null) {
			Log.i("copyDirectiory", "sourceDir: " + sourceDirName
					+ "   targetDir: " + targetDirName);
			return;
		}

		for (int i = 0; i < ff.length; i++) {
			if (ff[i].isFile()) {
				File sourceFile = ff[i];
				File targetFile2 = new File(new File(targetDirName)
						.getAbsolutePath()
						+ File.separator
						+ ff[i].getName());
				// Existing target files are overwritten; entries that are neither files nor
				// directories are skipped.
				copyFile(sourceFile, targetFile2);
			}

			if (ff[i].isDirectory()) {
				copyDirectiory(sourceDirName + "/" + ff[i].getName(),
						targetDirName + "/" + ff[i].getName());
			}
		}
	}

	/**
	 * 拷贝一个目录，及其子目录（目标中已存在的文件不覆盖）
	 *
	 * @param sourceDirName
	 *            源目录名
	 * @param targetDirName
	 *            目标目录名
	 */
	public static void copyDirectioryBaseTarget(String sourceDirName,
												String targetDirName) throws IOException {
		File targetFile = new File(targetDirName);
		targetFile.mkdirs();

		File sourceDir = new File(sourceDirName);
		File[] ff = sourceDir.listFiles();
		if (ff == null)
			return;

		for (int i = 0; i < ff.length; i++) {
			if (ff[i].isFile()) {
				File sourceFile = ff[i];
				File targetFile2 = new File(new File(targetDirName)
						.getAbsolutePath()
						+ File.separator
						+ ff[i].getName());
				// Files already in the target are kept; subdirectories are still entered so their
				// missing files get copied.
				if (!targetFile2.exists()) {
					Log.i("Tools", "->copyDirectiory2:"
							+ sourceFile.getAbsolutePath() + " copy to:"
							+ targetFile2.getAbsolutePath());
					copyFile(sourceFile, targetFile2);
				}
			}

			if (ff[i].isDirectory()) {
				copyDirectioryBaseTarget(sourceDirName + "/" + ff[i].getName(),
						targetDirName + "/" + ff[i].getName());
			}
		}
	}

	/**
	 * 读取某个路径下的文件
	 *
	 * @return 文件内容，不可读时返回null
	 */
	public static byte[] readFile(String filePath) {
		File file = new File(filePath);
		byte[] data = null;
		if (file.canRead()) {
			// The buffer is sized from file.length() cast to int; on a read error the error is
			// printed and the allocated array is still returned, while an unreadable file gives
			// null.
			data = new byte[(int) file.length()];
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				fis.read(data);
				closeStream(fis);
			} catch (FileNotFoundException e) {
				closeStream(fis);
				e.printStackTrace();
			} catch (IOException e) {
				closeStream(fis);
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Creates or overwrites path with data; errors are printed, not thrown, and the stream is
	 * closed in finally.
	 */
	public static void saveFile(String path, byte[] data) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			fos.write(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeStream(fos);
		}
	}

	/**
	 * Null-safe close that prints instead of throwing, so it can run inside catch and finally
	 * blocks.
	 */
	private static void closeStream(FileInputStream fis) {
		try {
			if (fis != null) {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void closeStream(FileOutputStream fos) {
		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建目录 如果目录已存在则返回True
	 */
	public static boolean mkDir(String folder) {
		// Returns true for any existing path, even a regular file; otherwise the result of mkdirs,
		// which also creates missing parents.
		if (folder.length() == 0)
			return false;
		File file = new File(folder);
		if (!file.exists()) {
			return file.mkdirs();
		}
		return true;
	}

	public static boolean renameFile(String oldName, String newName) {
		// False when either name is empty or the source is missing; otherwise the result of
		// File.renameTo.
		if (oldName.length() == 0 || newName.length() == 0)
			return false;
		File file = new File(oldName);
		if (file.exists())
			return file.renameTo(new File(newName));
		return false;
	}

	/**
	 * 删除文件夹方法
	 *
	 * @param folderPath
	 *            文件夹路径及名称
	 */
	public static int delFolder(String folderPath, boolean del) {
		// Returns 0 on success, 1 when del is true but the folder itself could not be deleted, and
		// -1 if anything throws. Contents go first because File.delete removes only empty
		// directories.
		int ret = 0;
		try {
			deleteContents(folderPath); // 删除完里面所有内容
			if (del == true) {
				File myFilePath = new File(folderPath);
				if (!myFilePath.delete()) {
					ret = 1;
				}
			}
		} catch (Exception e) {
			System.out.println("delfolder");
			ret = -1;
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 删除指定文件夹下所有文件
	 *
	 * @param path
	 *            文件夹完整绝对路径
	 */
	private static void deleteContents(String path) {
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			String[] tempList = file.list();
			File temp = null;
			// Builds each child path with one separator, e.g. "/a/" or "/a" with "x" both give
			// "/a/x". Results of individual file deletes are ignored.
			for (int i = 0; i < tempList.length; i++) {
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					deleteContents(path + "/" + tempList[i]);// 先删除文件夹里面的文件
					// delFolder runs deleteContents again on the now empty subfolder, then deletes
					// the folder itself.
					delFolder(path + "/" + tempList[i], true);
				}
			}
		}
	}

	public static String getBTSendTmpPath() {
		// Appends the subfolder name directly to StoragePaths.externalDir without adding a
		// separator.
		return StoragePaths.externalDir + "bt/";
	}

	public static String getPreviewTmpPath() {
		return StoragePaths.externalDir + "preview/";
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean fileExist(String path) {
		// A null path makes the File constructor throw, which is swallowed, so the result is
		// false.
		boolean flag = false;
		try {
			File file = new File(path);
			flag = file.exists();
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 判断文件是否是目录
	 */
	public static boolean isDirectory(String path) {
		boolean flag = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				flag=  file.isDirectory();
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Creates the folder when missing; otherwise empties it but keeps the folder itself, since del
	 * is false.
	 */
	public static void clearFolder(String folder) {
		try {
			File file = new File(folder);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				FileUtil.delFolder(folder, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
