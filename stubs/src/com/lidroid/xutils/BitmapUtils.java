// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by any registry): display(ImageView,
// url) shows the loading image, then loads the picture (http/https URL, file:// URI or file path) on a
// background thread, through a memory cache and an optional disk cache, and sets it on the main thread —
// or the load-failed image.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static final int MAX_SIDE = 1024;
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /** The picture each view should show last (list rows are reused); touched on the main thread only. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    private final Context context;
    /**
     * Files in this folder are never evicted here, unlike xUtils, whose disk cache is an LRU cache
     * with a size limit.
     */
    private final File diskCacheDir;
    private boolean diskCacheEnabled = true;
    private Object fileNameGenerator;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    /** diskCachePath: folder for downloaded pictures; null uses the app's cache folder. */
    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = diskCachePath != null && diskCachePath.length() > 0 ? new File(diskCachePath)
                : new File(this.context.getCacheDir(), "xBitmapCache");
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    /**
     * Names the disk cache files. Any object with a public {@code String generate(String)} method
     * works (the app passes its own Md5FileNameGenerator); without one the MD5 of the URL is used.
     */
    public BitmapUtils configDiskCacheFileNameGenerator(Object generator) {
        this.fileNameGenerator = generator;
        return this;
    }

    public void display(final ImageView view, final String uri) {
        if (view == null) {
            return;
        }
        PENDING.put(view, uri);
        if (uri == null || uri.trim().length() == 0 || "null".equals(uri)) {
            setImage(view, null, loadFailedImage);
            return;
        }
        Bitmap cached = MEMORY.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri);
                } catch (Exception e) {
                    Log.w(TAG, "can't load " + uri + ": " + e);
                }
                if (bitmap != null) {
                    MEMORY.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been given another picture meanwhile (list rows are reused).
                        if (uri.equals(PENDING.get(view))) {
                            setImage(view, result, loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private static void setImage(ImageView view, Bitmap bitmap, int fallback) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (fallback != 0) {
            view.setImageResource(fallback);
        }
    }

    private Bitmap load(String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            File file = null;
            if (diskCacheEnabled) {
                file = new File(diskCacheDir, fileName(uri));
                if (file.isFile() && file.length() > 0) {
                    Bitmap b = decode(file.getPath());
                    if (b != null) {
                        return b;
                    }
                }
            } else {
                file = File.createTempFile("bmp", ".tmp", context.getCacheDir());
            }
            download(uri, file);
            try {
                return decode(file.getPath());
            } finally {
                if (!diskCacheEnabled) {
                    file.delete();
                }
            }
        }
        // Any other text is read as a file path; this stub has no lookup in the app's assets,
        // unlike xUtils, which also reads "assets/" paths.
        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        return new File(path).isFile() ? decode(path) : null;
    }

    private static void download(String uri, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() >= 300) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            File part = new File(target.getPath() + ".part");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                part.delete();
                throw new IOException("can't write " + target);
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The sample size here depends only on the picture, unlike xUtils, which scales to the view or
     * screen size. It doubles until the longest side divided by it is at most 1024, so a
     * 3000-pixel side gives a sample of 4 (about 750 pixels).
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    private String fileName(String uri) {
        if (fileNameGenerator != null) {
            try {
                Method m = fileNameGenerator.getClass().getMethod("generate", String.class);
                Object name = m.invoke(fileNameGenerator, uri);
                if (name != null && name.toString().length() > 0) {
                    return name.toString();
                }
            } catch (Exception e) {
                Log.w(TAG, "file name generator failed: " + e);
            }
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(uri.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(uri.hashCode());
        }
    }
}
