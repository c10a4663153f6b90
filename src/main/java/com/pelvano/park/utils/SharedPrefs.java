/*
 * Reads and writes single values in one private SharedPreferences file named by SHARED_PREFS_APP,
 * so keys of every type share one namespace. Each call fetches the preferences from the Context,
 * and writes use commit, which saves to disk before returning.
 */
package com.pelvano.park.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	
	/**
	 * Changing this name points every method at a different file, and values saved under the old
	 * name are no longer read.
	 */
	private final static String SHARED_PREFS_APP = "mydata";
	
	public static void putBoolean(Context context, String key, boolean value){
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_APP, Context.MODE_PRIVATE);
		// commit blocks the calling thread until the write finishes. A key holding a value of
		// another type makes the matching getter throw ClassCastException.
		shared.edit().putBoolean(key, value).commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defVal){
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_APP, Context.MODE_PRIVATE);
        return shared.getBoolean(key, defVal);
	}
	
	public static void putString(Context context,String key, String value){
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_APP, Context.MODE_PRIVATE);
		shared.edit().putString(key, value).commit();
	}
	
	public static String getString(Context context,String key, String defaultVal){
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_APP, Context.MODE_PRIVATE);
		return shared.getString(key, defaultVal);
	}

    public static void putInt(Context context,String key, int value){
        SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_APP, Context.MODE_PRIVATE);
        shared.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context,String key, int defaultVal){
        SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_APP, Context.MODE_PRIVATE);
        return shared.getInt(key, defaultVal);
    }

    /**
     * The forms below take no Context: they use the application context. load returns null for a
     * key never saved or cleared.
     */
    public static void save(String key, String value){
        putString(AppContext.getContext(), key, value);
    }

    public static String load(String key){
        return getString(AppContext.getContext(), key, null);
    }

    public static void clear(String key){
        // Once the key is removed, load returns null and the typed getters return their defaults
        // again.
        SharedPreferences shared = AppContext.getContext().getSharedPreferences(SHARED_PREFS_APP, Context.MODE_PRIVATE);
        shared.edit().remove(key).commit();
    }
}
