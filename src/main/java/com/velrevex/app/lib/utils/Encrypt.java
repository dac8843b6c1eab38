/*
 * Hashes files and strings and returns the digest as lowercase hex. The string methods encode the
 * text as UTF-8 and pass the bytes with an algorithm name to SHA, which hex-encodes the digest
 * byte by byte. The file method maps the file into memory and formats the digest as one number.
 * Failures they catch are printed and give a null result.
 */
package com.velrevex.app.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名工具类
 */
public class Encrypt {

    /**
     * 针对单个文件做MD5
     *
     * @param file
     * @return String
     */
    public static String MD5(File file) {
        String md5 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is mapped read-only from offset 0 to its current length. A missing or
            // unreadable file lands in the catch and yields null.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest md5_4_1 = MessageDigest
                    .getInstance("MD5");
            md5_4_1.update(byteBuffer);
            // Signum 1 reads the 16 digest bytes as a positive number, so a leading 0xff byte does
            // not produce a minus sign.
            BigInteger bi = new BigInteger(1, md5_4_1.digest());
            // Zero-padded to 32 characters, matching the per-byte padding in SHA.
            md5 = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    // Closing in finally releases the stream on both the success and the failure
                    // path.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    /**
     * MD5-utf-8转换
     *
     * @param strText
     * @return
     */
    public static String MD5(String strText) {
        String strResult = null;
        try {
            strResult = SHA(strText.getBytes("UTF-8"), "MD5");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * MD5-转换大写
     *
     * @param strText
     * @return
     */
    public static String MD5toUpperCase(String strText) {
        // MD5 gives null for empty input, which stays null here.
        String md5 = MD5(strText);
        return md5 == null ? null : md5.toUpperCase();
    }

    /**
     * SHA256转换
     *
     * @param strText
     * @return
     */
    public static String SHA256(String strText) {
        String strResult = null;
        try {
            strResult = SHA(strText.getBytes("UTF-8"), "SHA-256");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * SHA512转换
     *
     * @param strText
     * @return
     */
    public static String SHA512(String strText) {
        String strResult = null;
        try {
            strResult = SHA(strText.getBytes("UTF-8"), "SHA-512");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strResult;
    }


    /**
     * SHA转换
     *
     * @param strText
     * @param strType
     * @return
     */
    private static String SHA(final byte[] strText, final String strType) {
        String strResult = null;
        // Null or zero-length input skips hashing and returns null, so an empty string gives null
        // rather than the digest of no bytes.
        if (strText != null && strText.length > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(strType);
                messageDigest.update(strText);
                byte byteBuffer[] = messageDigest.digest();
                StringBuffer strHexString = new StringBuffer();
                for (int i = 0; i < byteBuffer.length; i++) {
                    // Masking with 0xff turns the signed byte into a value from 0 to 255. For
                    // example, byte -1 becomes "ff" and byte 10 becomes "a", which is padded below
                    // to "0a" so each byte takes two characters.
                    String hex = Integer.toHexString(0xff & byteBuffer[i]);
                    if (hex.length() == 1) {
                        strHexString.append('0');
                    }
                    strHexString.append(hex);
                }
                strResult = strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return strResult;
    }

    public static void main(String[] args) {
        System.out.println(Encrypt.MD5("/filesManager/services/showThumb/52870&appId=10000&timestamp=1528878509425&body={id:1}&apiKey=444444444"));
    }
}
