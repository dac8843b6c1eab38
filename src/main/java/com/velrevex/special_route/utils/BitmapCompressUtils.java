/*
 * Decodes an image at a power-of-two sample size so that its longer side is at most MAX_SIDE. It
 * then writes the image to destFile as JPEG at QUALITY and recycles the bitmap.
 */
package com.velrevex.special_route.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：长边缩到不超过MAX_SIDE，以JPEG写入目标文件
 */
public class BitmapCompressUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static void compressImageFile(String srcPath, File destFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // For example, with 4000x3000 the checks run 4000 > 1280, then 2000 > 1280, then 1000 ≤
        // 1280, so sampleSize is 4 and the result is about 1000x750. If the bounds could not be
        // read, outWidth is -1, the loop is skipped and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            LogUtil.w("compressImageFile: cannot decode " + srcPath);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            LogUtil.e("compressImageFile", e);
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
