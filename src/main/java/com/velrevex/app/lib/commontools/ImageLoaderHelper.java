/*
 * Wraps the Universal Image Loader singleton: initImageLoader configures it once with a memory
 * cache and an MD5-named disk cache under the app cache directory, and the instance methods pick a
 * DisplayImageOptions set and forward to ImageLoader. Options come from an int type code, a
 * caller-supplied object, or are built per call from resource ids. The customOptions field is
 * shared by every user of the singleton and is overwritten by setCustomOptions and by the helpers
 * that take image ids, so whichever ran last decides what OPTIONS_CUSTOM shows.
 */
package com.velrevex.app.lib.commontools;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.utils.FileUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * ImageLoader工具类
 *
 */
public class ImageLoaderHelper {
    /**
     * All three placeholders point at the same mipmap, and only the OPTIONS_USUAL set uses them,
     * for empty URL, failure and loading.
     */
    public static final int EMPTY_IMAGE_URI_ID = R.mipmap.home_image;
    public static final int FAIL_IMAGE_URI_ID = R.mipmap.home_image;
    public static final int LOADING_IMAGE_URI_ID = R.mipmap.home_image;

    private Context context;
    private static ImageLoaderHelper instance = null;
    private static ImageLoader mImageLoader = null;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions customOptions;

    public static final int OPTIONS_DEFAULT = 1;//采用默认的ImageLoader加载，内存和磁盘都缓存
    public static final int OPTIONS_USUAL = 2;//使用leimageloader，只缓存到磁盘
    public static final int OPTIONS_CUSTOM = 3;//使用自定义配置，内存和磁盘都缓存
    public static final int OPTIONS_NULL = 4; //不做任何设置，采用ImageLoader的默认设置

    private static String CACHE_PATH = null;
    private static String CACHE_FILE_NAME = "image_cache";

    private ImageLoaderHelper() {
        this.context = BaseApplication.appContext;
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }
    private void initUsualImageOptions() {
        // Built once and reused; it caches only on disk, so each display decodes the file again
        // instead of reusing a memory copy.
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(EMPTY_IMAGE_URI_ID)
                    .showImageOnFail(FAIL_IMAGE_URI_ID)
                    .showImageOnLoading(LOADING_IMAGE_URI_ID)
                    .cacheOnDisk(true)    //使用缓存
                    .cacheInMemory(false)
                    .build();
        }
    }

    /**
     * Builds a new set on every call, caching in memory and on disk with no placeholder images.
     */
    private DisplayImageOptions getDefaultImageOptions() {
        return new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true).build();
    }

    /**
     * Replaces the shared customOptions, so later OPTIONS_CUSTOM displays from any caller use
     * these ids until the next call or resetOptions.
     */
    public void setCustomOptions(int EmptyUriId, int failId) {
        customOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(EmptyUriId)
                .showImageOnFail(failId)
                .cacheOnDisk(true)    //使用缓存
                .cacheInMemory(true)
                .build();
    }

    /**
     * Must run before any display or sync load, since this is the only place in this code that
     * calls ImageLoader.init with a configuration.
     */
    public static void initImageLoader(Context context) {
        CACHE_PATH = FileUtils.getAppCacheDirWithSuffix(context, CACHE_FILE_NAME);
        File cacheFile = new File(CACHE_PATH);

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);

        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.diskCacheFileCount(200); // 缓存的File数量
        config.denyCacheImageMultipleSizesInMemory();

        config.memoryCache(new LruMemoryCache(10 * 1024 * 1024));
        // 设置内存缓存的大小
        config.memoryCacheSize(10*1024*1024);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(200 * 1024 * 1024);  //最大缓存200M图片
        // LIFO loads the most recently requested image first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        try {
            // The LRU disk cache is capped at 200 MiB (209,715,200 bytes) and 200 files; if it
            // cannot be opened, the same directory is used with no size limit.
            config.diskCache(new LruDiskCache(cacheFile, null, new Md5FileNameGenerator(),
                    200 * 1024 * 1024, 200));
        } catch (IOException e) {
            config.diskCache(new UnlimitedDiskCache(cacheFile));
        }
        config.imageDownloader(new AuthImageDownloader(context));
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config.build());
    }

    public void displayImage(ImageView imageView, String imageUrl) {
        displayImage(imageView, imageUrl, OPTIONS_NULL);
    }

    public void displayImage(ImageView imageView, String imageUrl, int type) {

        // Null or empty URLs are logged and dropped here, so the view keeps whatever image it had;
        // the other display overloads pass such URLs straight to the loader.
        if (TextUtils.isEmpty(imageUrl)) {
            LogUtil.e("displayImage imageUrl is empty~!");
            return;
        }
        switch (type) {
            case OPTIONS_DEFAULT:
                displayImage(imageView, imageUrl, getDefaultImageOptions());
                break;
            case OPTIONS_USUAL:
                initUsualImageOptions();
                displayImage(imageView, imageUrl, imageOptions);
                break;
            // Fails fast when no custom set exists, e.g. before setCustomOptions is first called
            // or after resetOptions.
            case OPTIONS_CUSTOM:
                if (customOptions == null)
                    throw new RuntimeException(
                            "customOptions is null,please setCustomOptions function ");
                displayImage(imageView, imageUrl, customOptions);
                break;
            // Null options make the overload below use the loader call without options, leaving
            // display settings to the configuration.
            case OPTIONS_NULL:
                displayImage(imageView, imageUrl, null);
            default:
                break;
        }

    }
    /**
     * With null options the configuration's defaults apply; only failure and completion reach the
     * listener, which must be non-null, while start and cancel are ignored.
     */
    public void displayImageAppendListener(ImageView imageView, String imageUrl,final LoadListener listener) {
        mImageLoader.displayImage(imageUrl,imageView,null, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        LogUtil.d("ImageLoaderHelper","displayImageAppendListener->onLoadingFailed:"+s);
                        listener.onFailed(view,s);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        LogUtil.d("ImageLoaderHelper","displayImageAppendListener->onLoadingComplete:"+s);
                        listener.onSucces(view,s);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    public void displayImage(ImageView imageView, String url,
                             DisplayImageOptions options) {
        if (options != null) {
            mImageLoader.displayImage(url, imageView, options);
        } else {
            mImageLoader.displayImage(url, imageView);
        }
    }
    public void displayImage(ImageView imageView, String url,
                             DisplayImageOptions options,ImageLoadingListener listener) {
        if (options != null) {
            mImageLoader.displayImage(url, imageView, options,listener);
        } else {
            mImageLoader.displayImage(url, imageView,listener);
        }
    }
    /**
     * 加载drawable资源的图片
     *
     * @param imageView
     * @param resId
     */
    public void displayImageByDrawable(ImageView imageView, int resId) {
        String imageUrl = "drawable://" + resId;
        DisplayImageOptions options = getDefaultImageOptions();//默认缓存
        displayImage(imageView, imageUrl, options);
    }

    /**
     * 加载drawable资源的图片
     *
     * @param imageView
     * @param resId
     * @param failImage 加载失败的图片id
     */
    public void displayImageByDrawable(ImageView imageView, int resId,
                                       int failImage) {
        String imageUrl = "drawable://" + resId;
        // The failure id also serves as the empty-URI image, and the shared customOptions is
        // overwritten as a side effect.
        setCustomOptions(failImage, failImage);
        displayImage(imageView, imageUrl, customOptions);
    }

    /**
     * 加载SD资源的图片
     *
     * @param imageView
     * @param filePath  完整的文件路径
     */
    public void displayImageBySD(ImageView imageView, String filePath) {
        // Prefixes the path with the file scheme so the loader reads local storage; the result is
        // cached in memory and on disk.
        String imageUrl = "file:///" + filePath;
        DisplayImageOptions options = getDefaultImageOptions();
        displayImage(imageView, imageUrl, options);
    }

    /**
     * 加载SD资源的图片
     *
     * @param imageView
     * @param filePath  完整的文件路径
     * @param loadingId 加载过程中显示的图片
     */
    public void displayImageBySD(ImageView imageView, String filePath,
                                 int loadingId) {
        String imageUrl = "file:///" + filePath;
        // The given id becomes the empty-URI and failure image, not a loading placeholder, and
        // replaces the shared customOptions.
        setCustomOptions(loadingId, loadingId);
        displayImage(imageView, imageUrl, customOptions);
    }

    /**
     * 同步加载图片
     *
     * @param url
     */
    public Bitmap getBitmapSyloadImageSyncnc(String url) {

        // Blocks the calling thread until the image is decoded, so it should not run on the main
        // thread; the configuration's default options apply.
        return mImageLoader.loadImageSync(url);
    }
    /**
     * 加载网络资源的图片
     *
     * @param imageView
     * @param filePath
     * @param loadingId
     * @param listener
     */
    public void displayImageByNetWork(ImageView imageView, String filePath,
                                      int loadingId, ImageLoadingListener listener) {
        // Overwrites the shared customOptions with loadingId as empty-URI and failure image, then
        // passes the caller's listener through.
        setCustomOptions(loadingId, loadingId);
        displayImage(imageView, filePath, customOptions, listener);
    }


    public void resetOptions() {
        // After this, OPTIONS_CUSTOM displays throw until setCustomOptions is called again.
        customOptions = null;
    }

    public interface LoadListener{
      void  onFailed(View view,String url);
        void onSucces(View view,String url);
    }
}
