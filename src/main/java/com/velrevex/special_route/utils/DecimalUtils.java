package com.velrevex.special_route.utils;

import java.math.BigDecimal;

/**
 * 描述：转换精度工具类
 *
 */
public class DecimalUtils{

    /**
     * 转换精度
     * @param scale
     * @param num1
     * @return
     */
    public static String round(int scale,String num1) {
        // Rounds half-up, away from zero on ties. For example, round(1, "2.45") gives "2.45" →
        // "2.5", and round(0, "-2.5") gives "-3".
        return new BigDecimal(num1).setScale(scale,BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 相加
     * @param num
     * @return
     */
    public static String plus(String... num) {
        BigDecimal result = new BigDecimal("0");
        for (String string : num) {
            // Every element must be decimal text, and null or non-numeric text throws. With no
            // arguments the result is "0".
            result = result.add(new BigDecimal(string));
        }
        return result.toString();
    }
    
    /**
     * 相加并格式化
     * @param scale
     * @param num
     * @return
     */
    public static String plus(int scale,String... num) {
        BigDecimal result = new BigDecimal("0");
        for (String string : num) {
            result = result.add(new BigDecimal(string));
        }
        // The sum is rounded only once, at the end. For example, plus(1, "0.04", "0.04") gives
        // "0.1".
        return result.setScale(scale,BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * 相减
     * @param num1
     * @param num2
     * @return
     */
    public static String sub(String num1,String num2) {
        return new BigDecimal(num1).subtract(new BigDecimal(num2)).toString();
    }
    
    /**
     * 相减并格式化
     * @param scale
     * @param num1
     * @param num2
     * @return
     */
    public static String sub(int scale,String num1,String num2) {
        return new BigDecimal(num1).subtract(new BigDecimal(num2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * 除法
     * @param num1
     * @param num2
     * @return
     */
    public static String div(String num1,String num2) {
        // Exact division throws ArithmeticException when the quotient does not terminate, for
        // example "1" / "3". Use the scaled overload for such inputs.
        return new BigDecimal(num1).divide(new BigDecimal(num2)).toString();
    }
    
    /**
     * 除法并格式化
     * @param scale
     * @param num1
     * @param num2
     * @return
     */
    public static String div(int scale,String num1,String num2) {
        // For example, div(2, "1", "3") gives "0.33" and div(2, "2", "3") gives "0.67". A divisor
        // of zero throws.
        return new BigDecimal(num1).divide(new BigDecimal(num2),scale, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * 相乘
     * @param num1
     * @param num2
     * @return
     */
    public static String mult(String num1,String num2) {
        // The result scale is the sum of the input scales, so "1.5" times "1.5" gives "2.25".
        return new BigDecimal(num1).multiply(new BigDecimal(num2)).toString();
    }
    
    /**
     * 相乘并格式化
     * @param scale
     * @param num1
     * @param num2
     * @return
     */
    public static String mult(int scale,String num1,String num2) {
        return new BigDecimal(num1).multiply(new BigDecimal(num2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
}
