package com.pelvano.park.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pelvano.park.storage.FileUtils;

import java.io.File;

public class ImageLoaderHelper
{
    /**
     * Package-private, so callers use the single instance held by InstanceHolder.
     */
    ImageLoaderHelper()
    {
    }

    public static ImageLoaderHelper getInstance()
    {
        return InstanceHolder.instance;
    }

    //加载图片工具初始化
    public void initImageLoader(Context context)
    {
        // The disk cache lives under FileUtils' "sample_cache" directory. It is capped at 50 MB
        // (50 * 1024 * 1024 = 52,428,800 bytes) and 150 files, and file names are MD5 hashes of
        // the URI.
        File cacheDir = new File(FileUtils.getDir("sample_cache"));
        com.nostra13.universalimageloader.cache.disc.DiskCache diskCache;
        try
        {
            diskCache = new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(cacheDir, null,
                    new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator(), (50 * 1024) * 1024, 150);
        }
        catch (Exception e)
        {
            // Left empty so the builder creates its own cache within the size and file-count limits.
            diskCache = null;
        }
        //获取图片设置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .memoryCacheSize((8 * 1024) * 1024)
                .discCacheSize((50 * 1024) * 1024)
                .discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(150)
                .discCache(diskCache)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                .build();

        // Installs the settings built above on the global loader. These are: a 480x800 decode
        // limit for the memory cache, three loading threads at priority NORM_PRIORITY - 2 (5 - 2 =
        // 3), an 8 MB weak-reference memory cache, newest tasks first, and downloads with a 5000
        // ms connect timeout and a 30000 ms read timeout.
        ImageLoader.getInstance().init(config);
    }

    // 获取图片设置
    DisplayImageOptions.Builder buildOptions()
    {
        // Images are cached in memory and on disk, scaled to fit the target exactly and decoded at
        // 4 bytes per pixel. The view is cleared before each load so a reused view does not keep
        // showing its old image. The builder is returned unbuilt so callers can add fallbacks.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(true);
    }

    public void displayImageIfEnable(String uri, ImageView image)
    {
        // Passing 0 means no fallback image, because only ids above 0 set one.
        displayImageIfEnable(uri, image, 0);
    }

    public void displayImageIfEnable(String uri, ImageView image, int default_icon)
    {
        // Forwards straight to displayImage with no extra condition.
        displayImage(uri, image, default_icon);
    }

    public void displayImage(String uri, ImageView image)
    {
        displayImage(uri, image, 0);
    }

    /**
     * @param uri
     * @param image
     * @param default_icon 图片默认资源
     */
    public void displayIcon(String uri, ImageView image, int default_icon)
    {
        // Follows the same steps as displayImage(String, ImageView, int).
        final String url = toUri(uri);

        DisplayImageOptions.Builder options = buildOptions();
        if (default_icon > 0)
        {
            options.showImageForEmptyUri(default_icon);//空链显示图片
            options.showImageOnFail(default_icon);//加载失败时显示的图片
        }
        ImageLoader.getInstance().displayImage(url, image, options.build());

    }

    // 图片参数设置
    public void displayImage(String uri, ImageView image, int default_icon)
    {
        final String url = toUri(uri);

        DisplayImageOptions.Builder options = buildOptions();
        // An id of 0 or below leaves empty and failed URIs without a fallback image.
        if (default_icon > 0)
        {
            options.showImageForEmptyUri(default_icon);//空链显示图片
            options.showImageOnFail(default_icon);//加载失败时显示的图片
        }
        ImageLoader.getInstance().displayImage(url, image, options.build());
    }

    String toUri(String file)
    {
        if (!TextUtils.isEmpty(file) && file.toLowerCase().startsWith("/"))
        {
            file = "file://" + file;
        }
        return file;
    }
}
