/*
 * Reads an image from a content or file Uri and returns the text of a QR code found in it, or
 * null. The image is decoded with BitmapFactory and its ARGB pixels are copied into an array. That
 * array is wrapped as a ZXing luminance source, binarized, and passed to QRCodeReader. Every
 * failure path returns null, so callers only need a null check.
 */
package com.velrevex.app.lib.view.qrcode.zxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片识别
 */
public class Utils {

    /**
     * 识别图片中的二维码
     *
     * @param uri 图片地址（content://或file://）
     * @return 二维码内容，读不到图片或没有二维码时为null
     */
    public static String distinguish(Context context, Uri uri) {
        Bitmap bitmap;
        // Try-with-resources closes the stream on every path; a missing file surfaces as an
        // IOException and is logged.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            LogUtil.e("Utils->distinguish:" + uri, e);
            return null;
        }
        // BitmapFactory yields null when the bytes are not a decodable image, which is treated the
        // same as "no code".
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so the pixel array is packed with no row padding.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER makes the reader search more thoroughly at the cost of speed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            LogUtil.e("Utils->distinguish:", e);
            return null;
        }
    }
}
