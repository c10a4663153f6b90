// Stand-in for the outside cache.DiskCache: objects kept as files in the app's cache folder, each with an expiry time.
package cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DiskCache {

	private static DiskCache instance;

	private final File dir;

	private DiskCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized DiskCache get(Context context) {
		if (instance == null) {
			instance = new DiskCache(new File(context.getCacheDir(), "DiskCache"));
		}
		return instance;
	}

	/** Keeps value under key for saveTime seconds. */
	public synchronized void put(String key, Serializable value, int saveTime) {
		File file = fileOf(key);
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
				ObjectOutputStream objects = new ObjectOutputStream(out);
				objects.writeObject(value);
				objects.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			file.delete();
		}
	}

	/** The object kept under key, or null when there is none or it has expired. */
	public synchronized Object getAsObject(String key) {
		if (key == null) return null;
		File file = fileOf(key);
		if (!file.exists()) return null;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				if (in.readLong() < System.currentTimeMillis()) {
					in.close();
					file.delete();
					return null;
				}
				return new ObjectInputStream(in).readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}

	private File fileOf(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) name.append(String.format("%02x", b));
			return new File(dir, name.toString());
		} catch (Exception e) {
			return new File(dir, String.valueOf(key.hashCode()));
		}
	}
}
