/*
 * Returns the string that the MD5Encryption singleton's getMD5ofStr computes for the input, in
 * lower case; main prints the result for a sample text.
 */
package com.velrevex.special_route.utils.MD5;

public class MD5Encoder {
    public static String encode(String str){
        return MD5Encryption.getInstance().getMD5ofStr(str).toLowerCase();
    }

    public static void main(String[] args) {
        String text = "123456";
        System.out.println(MD5Encoder.encode(text));
    }
}
