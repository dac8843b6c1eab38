/*
 * Generates QR code bitmaps, optionally caching them as PNG files in a "bitmaps" folder on
 * external storage, and starts the gallery picker and the scanning screen for a result. getQrCode
 * sends cached requests to getSd, which reuses an existing file or calls setBitmapSd to encode and
 * write one; both paths encode through getBitmap. Results of the two started activities come back
 * to the calling Activity's onActivityResult under SELECT_PIC_KITKAT or SCANNING_QRCODE, and the
 * gallery result Intent is then passed to getQrCodeContent.
 */
package com.velrevex.app.lib.view.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.google.zxing.WriterException;
import com.velrevex.app.lib.view.qrcode.zxing.EncodingHandler;
import com.velrevex.app.lib.view.qrcode.zxing.utils.Utils;
import com.velrevex.app.lib.view.qrcode.zxing.view.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码的扫描与生成
 *
 */
public class QrCodeManager {
    /**
     * Request codes let the caller's onActivityResult tell the gallery result from the scanner
     * result.
     */
    public static final int SELECT_PIC_KITKAT = 10001;//图库返回通知
    public static final int SCANNING_QRCODE = 10002;//打开二维码扫描返回通知

    /**
     * 生成二维码图片
     *
     * @param content    二维码的内容字符串
     * @param size       二维码尺寸（用于缓存文件名）
     * @param isStorage  是否缓存SD卡
     * @return null      二维码内容为空
     * @throws WriterException
     * @throws IOException
     */
    public static Bitmap getQrCode(String content, int size, boolean isStorage) throws IOException, WriterException {
        Bitmap bitmap = null;
        // A null content returns null without touching storage; WriterException and IOException
        // from encoding or writing propagate to the caller.
        if (content != null) {//如果二维码信息为空则结束
            if (isStorage)
                bitmap = getSd(content, size);
            else
                bitmap = getBitmap(content, size);
        }
        return bitmap;
    }

    /**
     * 打开系统图库选择图片
     *
     * @param context
     */
    public static void startPicSelect(Activity context) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        context.startActivityForResult(intent, SELECT_PIC_KITKAT);
    }

    /**
     * 解析图片
     *
     * @param context
     * @param data
     * @return
     */
    public static String getQrCodeContent(Context context, Intent data) {
        // data must be the non-null result Intent; its URI goes to Utils.distinguish, whose string
        // is returned unchanged.
        String sourceFilename = Utils.distinguish(context, data.getData());
        return sourceFilename;
    }

    /**
     * 打开二维码扫描界面
     *
     * @param context
     */
    public static void startScanningQrCode(Activity context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivityForResult(intent, SCANNING_QRCODE);
    }


    private static Bitmap getSd(String two, int too) throws IOException, WriterException {//先从sd卡查询该文件是否存在
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bitmaps/";
        File fileroot = new File(root);
        if (!fileroot.exists()) {
            fileroot.mkdirs();
        }
        // The cache key is content plus size, e.g. content "abc" at size 200 becomes
        // "abc_200.png", so the same content at another size is encoded and written again.
        String name = two + "_" + too + ".png";
        String url = root + name;
        File img = new File(url);
        return img.exists() ? BitmapFactory.decodeFile(url) : setBitmapSd(two, too, url);
    }

    private static Bitmap setBitmapSd(String contents, int dimension, String url) throws IOException, WriterException {//生成二维码储存在sd卡
        Bitmap bitmap = getBitmap(contents, dimension);
        File file = new File(url);
        file.getParentFile().mkdirs();
        // The stream is closed in finally even if compress or flush throws, and the bitmap is
        // returned only after the write succeeds.
        FileOutputStream fOut = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
        } finally {
            fOut.close();
        }
        return bitmap;
    }

    private static Bitmap getBitmap(String contents, int dimension) throws WriterException {//二维码输出
        return EncodingHandler.createQRCode(contents, 350);
    }
}
