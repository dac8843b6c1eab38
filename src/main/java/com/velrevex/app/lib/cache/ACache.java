/*
 * Serializes one value per key into its own file under the cache directory. The file is named by
 * the key's hashCode in decimal, so key "a" is stored in file 97. Writing null deletes the file.
 * Each read or write failure is printed and becomes a null result or a skipped write.
 */
package com.velrevex.app.lib.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个key一个文件，保存在应用缓存目录ACache下
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload; without it the call would resolve back to
        // this method.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored value that is not a String also reads as null.
        return value instanceof String ? (String) value : null;
    }
}
