/*
 * Builds fixed directory paths under the app's cache directory and makes sure they exist as
 * directories. createDirs handles the three paths defined here, plus a log path on external
 * storage and a push-message path under the app's files directory.
 */
package com.pelvano.park.utils;

import android.content.Context;

import java.io.File;

public class AppDirs {

    /**
     * This is evaluated once, when the class is first loaded, so AppContext must already hold a
     * context by then.
     */
    private final static String baseDir = AppContext.getContext().getCacheDir().getAbsolutePath() + "/yimi/";
    
    public final static String photoDir = baseDir + "photo";
    public final static String imageCacheDir = baseDir + "cache/image";
    public final static String httpCacheDir = baseDir + "cache/http";

    public static void createDirs(Context context) {
        Logger.d("AppDir", "createDirs, " + baseDir);
        File photoDir = new File(AppDirs.photoDir);
        // isDirectory is also false for a path that does not exist, so the delete only matters
        // when a plain file sits at the path; removing it lets mkdirs create the directory. The
        // same two steps repeat for each path, and their return values are ignored.
        if(!photoDir.isDirectory()){
            photoDir.delete();
        }
        if(!photoDir.exists()){
            photoDir.mkdirs();
        }

        File imageCacheDir = new File(AppDirs.imageCacheDir);
        if(!imageCacheDir.isDirectory()){
            imageCacheDir.delete();
        }
        if(!imageCacheDir.exists()){
            imageCacheDir.mkdirs();
        }

        File httpCacheDir = new File(AppDirs.httpCacheDir);
        if(!httpCacheDir.isDirectory()){
            httpCacheDir.delete();
        }
        if(!httpCacheDir.exists()){
            httpCacheDir.mkdirs();
        }

        File logDir = new File("/sdcard/yimi/log");
        if(!logDir.isDirectory()){
            logDir.delete();
        }
        if(!logDir.exists()){
            logDir.mkdirs();
        }

        File msgPushDir = new File(AppContext.getContext().getFilesDir(), "/yimi/cache/msg/push");
        if(!msgPushDir.isDirectory()){
            msgPushDir.delete();
        }
        if(!msgPushDir.exists()){
            msgPushDir.mkdirs();
        }
    }
}
