/*
 * Static helpers for the app's file storage that delete, copy, read, write and rename single files
 * and copy, empty or remove whole folder trees. Folder copies walk the source recursively and hand
 * each file to copyFile(File, File), which streams the bytes and rethrows any failure unchecked;
 * the String-based copyFile and copyDir turn that into a false result. Paths for temporary and
 * named folders are built from StorageConfig.storageRoot. Several helpers report errors only by
 * logging or printing them and then return a default.
 */
package com.pelvano.park.storage;

import com.pelvano.park.utils.Logger;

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

public class FileUtils {

	public static boolean fileOpsEnabled = true;

	public static String cachedPath = null;
	
	/**
	 * 删除文件
	 * @param filename  要删除的文件名称
	 */
	public static boolean deleteFile(String filename) {
		boolean result = false;
		// Null or empty names, missing files and caught exceptions all give false; only a real
		// delete result can be true.
		if (filename == null || filename.length() == 0) {
			return false;
		}

		try {
			File file = new File(filename);
			if (file.exists()) {
				result = file.delete();
			}
		} catch (Exception e) {
			Logger.error("FileUtil", "deleteFile error: " + e.getMessage());
		}

		return result;
	}

	/**
	 * 把源复制到目标文件夹，不改变文件名
	 * @param srcPath  源
	 * @param describeFolderPath  目标
	 */
	public static void copyFileToFolder(String srcPath, String describeFolderPath) {
		String copyFilePath = genNewPath(srcPath, describeFolderPath);
		copyFile(srcPath, copyFilePath.toString());
	}
	
	/**
	 * 生成目标路径
	 */
	public static String genNewPath( String srcPath,String describeFolderPath){
		// The name is the text after the last "/", so "/a/b/c.png" with folder "/out" or "/out/"
		// gives "/out/c.png" either way; a path with no "/" keeps its whole text as the name.
		String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
		StringBuffer copyFilePath = new StringBuffer(describeFolderPath);
		if (describeFolderPath.endsWith("/")) {
			copyFilePath.append(fileName);
		} else {
			copyFilePath.append("/").append(fileName);
		}
		Logger.info("FileUtil", "genNewPath src: " + srcPath + ",  target: " + copyFilePath.toString());
		return copyFilePath.toString();
	}
	
	/**
	 * 复制文件
	 * @param fromFileName
	 * @param toFileName
	 * @return 执行情况
	 */
	public static boolean copyFile(String fromFileName, String toFileName) {
		boolean result = false;
		File file = new File(fromFileName);
		if (!file.exists()) {
			Logger.error("FileUtil", "File not exist: " + fromFileName);
			return result;
		} else {
			// copyFile(File, File) rethrows its copy errors. So false means the source is
			// missing or the copy failed.
			result = true;
		}
		file = new File(toFileName);
		try {
			copyFile(new File(fromFileName), file);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * 复制文件
	 * @param src 源文件
	 * @param target 目标文件
	 */
	public static void copyFile(File src, File target) {
		// Parent folders and the target are created as needed, and any existing content is
		// overwritten; bytes move in 5 KB chunks. Any exception is printed and then rethrown
		// unchecked through sneakyThrow, so callers get the original IOException although the
		// method declares none.
		FileInputStream fin = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			 fin = new FileInputStream(src);
			 bis = new BufferedInputStream(fin);
			 if(!target.getParentFile().exists())
				 target.getParentFile().mkdirs();
			 if(!target.exists())
				 target.createNewFile();
			 fos = new FileOutputStream(target);
			 bos = new BufferedOutputStream(fos);
			 byte[] buff = new byte[5* 1024];
			 int len;
			 while((len =  bis.read(buff)) != -1){
				 bos.write(buff, 0, len);
			 }
			 bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			FileUtils.<RuntimeException>sneakyThrow(e);
		}finally {
			try {
				// The buffered wrappers are closed before the raw streams they wrap.
				if(bis != null) bis.close();
				if(bos != null) bos.close();
				if(fos != null) fos.close();
				if(fin != null) fin.close();
			} catch (IOException e) {
				// 关闭失败的异常原样抛给调用方
				FileUtils.<RuntimeException>sneakyThrow(e);
			}
		}
	}

	/**
	 * Uses UTF-8 on both sides. Unlike the other helpers, IOExceptions reach the caller, and the
	 * streams are closed whether or not the copy completes.
	 */
	public static void copyTextFile(File src, File target) throws IOException {
		FileInputStream fi = new FileInputStream(src);
		FileOutputStream fo = null;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
		fo = new FileOutputStream(target);
		br = new BufferedReader((new InputStreamReader(fi, "UTF-8")));
		bw = new BufferedWriter(new OutputStreamWriter(fo, "UTF-8"));
		String line;
		// readLine strips each line ending and newLine writes the platform separator, so line
		// endings in the copy can differ, and a non-empty copy ends with a separator.
		while ((line = br.readLine()) != null) {
			bw.write(line);
			bw.newLine();
		}
		bw.flush();
		br.close();
		bw.close();
		fo.close();
		fi.close();
		} finally {
			// After a successful copy these repeat the explicit closes; when reading or writing
			// throws, they are what release the streams.
			closeQuietly(fi);
			closeQuietly(fo);
		}
	}

	
	/**
	 * @param sourceDirectiory
	 * @param targetDirection
	 */
	public static boolean copyDir(String sourceDirectiory, String targetDirection) {
		// Returns false when copyDirectiory throws, including copy errors that copyFile(File,
		// File) rethrows unchecked; files copied before the failure stay in place.
		try {
			copyDirectiory(sourceDirectiory, targetDirection);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 拷贝文件夹
	 * @param sourceDir
	 * @param targetDir
	 */
	public static void copyDirectiory(String sourceDir, String targetDir)  {
		new File(targetDir).mkdirs(); // 新建目标目录
		
		File[] files =  new File(sourceDir).listFiles();
		// listFiles returns null when the source is missing or not a folder, so the target created
		// above is left empty.
		if (files == null) {
			Logger.info("copyDirectiory", "sourceDir: " + sourceDir + "   targetDir: " + targetDir);
			return ;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				File sourceFile = files[i];
				File targetFile = new File(
						new File(targetDir).getAbsolutePath() + File.separator
								+ files[i].getName());
				// Existing target files are overwritten, and a failure here propagates and stops
				// the rest of the walk.
				copyFile(sourceFile, targetFile);
			}
			if (files[i].isDirectory()) {
				String dir1 = sourceDir + "/" + files[i].getName();
				String dir2 = targetDir + "/" + files[i].getName();
				copyDirectiory(dir1, dir2);
			}
		}
	}

	/**
	 * Merges the source tree into the target without overwriting: a file is copied only when
	 * nothing of that name exists at its target spot, while every subfolder is still descended.
	 */
	public static void copyDirectioryBaseTarget(String sourceDir, String targetDir) {
		new File(targetDir).mkdirs();
		File[] files =  new File(sourceDir).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					File sourceFile = files[i];
					File targetFile = new File(
							new File(targetDir).getAbsolutePath()
									+ File.separator + files[i].getName());
					if (!targetFile.exists()) {
						Logger.info("Tools", "->copyDirectiory2:" + sourceFile.getAbsolutePath() + " copy to:"
								                     + targetFile.getAbsolutePath());
						copyFile(sourceFile, targetFile);
					}

				}
				if (files[i].isDirectory()) {
					String sourceDir1 = sourceDir + "/" + files[i].getName();
					String targetDir1 = targetDir + "/" + files[i].getName();
					copyDirectioryBaseTarget(sourceDir1, targetDir1);
				}
			}
		}

	}
	
	/**
	 * 读取文件的字节信息
	 * @param filePath  文件路径
	 */
	public static byte[] readFile(String filePath) {
		// Returns null when the file can't be read; otherwise the buffer is sized from the file
		// length cast to int and filled by a single read, with errors only printed.
		byte[] buffer = null;
		FileInputStream is = null;
		File file = new File(filePath);
		if (file.canRead()) {
			buffer= new byte[(int) file.length()];
			try {
				is = new FileInputStream(file);
				is.read(buffer);
			} catch (FileNotFoundException e) {
				closeQuietly(is);
				e.printStackTrace();
			} catch (IOException e) {
				closeQuietly(is);
				e.printStackTrace();
			} finally {
				closeQuietly(is);
			}
		}

		return buffer;
	}

	public static void saveFile(String filePath, byte[] data) {
		FileOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file; errors are printed and not reported to
			// the caller.
			out = new FileOutputStream(filePath);
			out.write(data);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	private static void closeQuietly(FileInputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	private static void closeQuietly(FileOutputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The cast to T is erased at runtime, so a caller naming RuntimeException as T can throw a
	 * checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * 创建文件夹
	 * @param dir
	 * @return boolean  true-创建成功或已经存在 false-创建失败
	 */
	public static boolean mkDir(final String dir) {
		// An existing path returns true without further checks; otherwise the result of mkdirs
		// decides.
		if (dir.length() == 0) {
			return false;
		}

		File file = new File(dir);
		if (!file.exists()) {
			return file.mkdirs();
		}

		return true;
	}
	
	/**
	 * 重命名文件名
	 * @param srcfile 原名称
	 * @param destfile 目标名称
	 * @return boolean
	 */
	public static boolean renameFile(final String srcfile,final String destfile) {
		boolean result = false;
		if (srcfile.length() == 0 || destfile.length()==0) {
			return false;
		}

		File file = new File(srcfile);
		if (file.exists()) {
			result = file.renameTo(new File(destfile));
		}

		return result;
	}
	
	/**
	 * 删除文件夹和文件夹里面的内容
	 * @param folderPath 文件夹路径
	 * @param deleteself 是否删除该文件夹本身
	 * @return int 0--执行成功 1--不能删除本身 -1--执行失败
	**/
	public static int delFolder(String folderPath, boolean deleteself) {
		int errorcode = 0;
		try {
			 //删除完里面所有内容
			deleteFolderContents(folderPath);
			if(deleteself){
				java.io.File myFilePath = new java.io.File(folderPath);
				//删除文件夹
				if(myFilePath.delete()){
					errorcode = 0;
				}else{
					errorcode = 1;
				}
			}
		} catch (Exception e) {
			System.out.println("delfolder");
			e.printStackTrace();
			errorcode =  -1;
		}
		return errorcode;
	}
	

	/**
	 * 删除文件夹里面的所有文件
	 * @param path String 文件夹路径
	 */
	private static void deleteFolderContents(String path) {
		File folder = new File(path);
		if (folder.exists()) {
			if(folder.isDirectory()){
				String[] names = folder.list();   //获取文件和文件夹名称
				for (int i = 0; i < names.length; i++) {   //删除文件和子文件夹
					File file ;
					if (path.endsWith(File.separator)) {
						file = new File(path + names[i]);
					} else {
						file = new File(path + File.separator + names[i]);
					}
					if (file.isFile()) {
						file.delete();
					}
					//如果是文件夹，删除里面内容
					if (file.isDirectory()) {
						// Each subfolder is emptied here and then passed to delFolder, which
						// empties it again through this method and removes it.
						deleteFolderContents(path + "/" + names[i]);
						delFolder(path + "/" + names[i], true);
					}
				}
			}
	    }
	}

	public static String getBTSendTmpPath() {
		return StorageConfig.storageRoot + "bt/";
	}
	
	public static String getPreviewTmpPath() {
		return StorageConfig.storageRoot + "preview/";
	}

	/**
	 * The folder name under the storage root, created if missing; ends with "/" so a file name can
	 * be appended.
	 */
	public static String getDir(String name) {
		String dir = StorageConfig.storageRoot + name + "/";
		mkDir(dir);
		return dir;
	}
	
	public static boolean fileExist(String path){
		// Exceptions are swallowed and read as false.
		try {
			File f = new File(path);
			return f.exists();
		} catch (Exception e) {
		}
		return false;
	}
	
	public static boolean isDirectory(String path){
		try {
			File f = new File(path);
			if (f.exists()) {
				return f.isDirectory();
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	public static void clearFolder(String path){
		try {
			File f = new File(path);
			// A missing folder is created; an existing one is emptied but kept, since delFolder
			// gets deleteself false.
			if (!f.exists()) {
				f.mkdirs();
			}else {
				FileUtils.delFolder(path, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
