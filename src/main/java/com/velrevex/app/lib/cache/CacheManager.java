/*
 * Keeps one process-wide LRU cache of arbitrary key/value objects behind a lazily created
 * singleton; put and get go straight to the shared static LruCache, so every caller sees the same
 * entries.
 */
package com.velrevex.app.lib.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public  class CacheManager {
    /** 缓存的核心类，在缓存达到设定值时会将最近最少使用的对象移除掉  */
    private  static final int MAX_SIZE = 5 * 1024 * 1024;
    protected static final LruCache lurCache = new LruCache<Object, Object>(MAX_SIZE) {
        @Override
        protected int sizeOf(Object key, Object value) {
            // Bitmaps are weighed by byte count and anything else as 1, so the cap mixes units: a
            // 100x100 ARGB_8888 bitmap costs 40,000 of the 5,242,880.
            if (value instanceof Bitmap) {
                return ((Bitmap) value).getByteCount();
            }
            return 1;
        }
    };

    private CacheManager() {
    }

    public static final CacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }
    public void put(Object key, Object value) {
            lurCache.put(key, value);

    }

    /**
     * 基于LruCache的好处，每次操作都会操作LruCache所在的双向循环链表，将最近操作的数据放置链表头部，那么尾部最近最少未使用的数据就删除
     * @param key
     * @return
     */
    public Object get(Object key) {
        Object bitmap = lurCache.get(key);
        return bitmap;
    }
}
