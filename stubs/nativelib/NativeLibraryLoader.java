// Stand-in for the native library loader that put the em middleware's JNI library in place. The em
// runtime here is plain Java (package em), so nothing native is loaded; the call only says so.
package nativelib;

import android.content.Context;
import android.util.Log;

public class NativeLibraryLoader {

	public static boolean loadLibrary(Context context, String libName) {
		Log.i("NativeLibraryLoader", "lib" + libName + ".so not loaded: no native code here, "
				+ "the em runtime is Java (em.EmLauncher)");
		return false;
	}
}
