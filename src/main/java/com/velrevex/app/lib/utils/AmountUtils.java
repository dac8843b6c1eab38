package com.velrevex.app.lib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 金额加减乘除
 *
 */
public class AmountUtils {
    /**
     * Holds the exact decimal amount; it is null when the no-argument constructor is used, so
     * getValue and doubleValue need one of the other constructors first.
     */
    private BigDecimal value;
    /**
     * Only divide reads this scale; add, subtract and multiply keep the full BigDecimal scale.
     */
    private int scale = 2;

    public AmountUtils() {
    }

    /**
     * 通过Double.toString构造，避免{@link BigDecimal#BigDecimal(double)}的精度问题
     *
     * @param value 原始金额double
     */
    public AmountUtils(double value) {
        // Double.toString(0.1) yields "0.1", whereas new BigDecimal(0.1) would carry the full
        // binary expansion of 0.1.
        this.value = new BigDecimal(Double.toString(value));
    }

    public AmountUtils(String value) {
        // Only the empty string maps to zero; blank or non-numeric text reaches the BigDecimal
        // constructor, which throws NumberFormatException.
        if ("".equals(value)) {
            value = "0";
        }
        this.value = new BigDecimal(value);
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * 相加
     *
     * @param value1 原始金额double
     * @param value2 原始金额double
     * @return value1 + value2
     */
    public double add(double value1, double value2) {
        AmountUtils c = new AmountUtils(value1);
        AmountUtils d = new AmountUtils(value2);
        return add(c, d);
    }

    /**
     * 除法
     *
     * @param value1 原始金额double
     * @param value2 原始金额double
     * @return value1 / value2 = c
     */
    public double div(double value1, double value2) {
        AmountUtils c = new AmountUtils(value1);
        AmountUtils d = new AmountUtils(value2);
        return divide(c, d);
    }

    /**
     * 相减
     *
     * @param value1 原始金额double
     * @param value2 原始金额double
     * @return value1 - value2
     */
    public static double sub(double value1, double value2) {
        AmountUtils c = new AmountUtils(value1);
        AmountUtils d = new AmountUtils(value2);
        return subtract(c, d);
    }

    /**
     * 相减
     *
     * @param value1 原始金额AmountUtils
     * @param value2 原始金额AmountUtils
     * @return value1 - value2
     */
    public static double sub(AmountUtils value1, AmountUtils value2) {
        return subtract(value1, value2);
    }

    /**
     * 相乘
     *
     * @param value1 原始金额double
     * @param value2 原始金额double
     * @return value1 × value2 = c
     */
    public double mul(double value1, double value2) {
        AmountUtils c = new AmountUtils(value1);
        AmountUtils d = new AmountUtils(value2);
        return multiply(c, d);
    }

    /**
     * 相加
     *
     * @param a         原始金额AmountUtils
     * @param augmentor 原始金额AmountUtils
     * @return a + augmentor
     */
    public static double add(AmountUtils a, AmountUtils augmentor) {
        // The sum is exact in BigDecimal and only then turned into a double, so add(0.1, 0.2)
        // gives 0.3, not 0.30000000000000004.
        return a.getValue().add(augmentor.getValue()).doubleValue();
    }

    /**
     * 除法
     *
     * @param a    原始金额AmountUtils
     * @param divi 原始金额AmountUtils
     * @return a / divi = dest
     */
    public double divide(AmountUtils a, AmountUtils divi) {
        // Checked on every call because setScale accepts any int.
        if (scale < 0) {
            throw new IllegalArgumentException("精度指定错误,请指定一个>=0的精度");
        }
        // Rounds half up to scale digits, e.g. 2 / 3 gives 0.67 and 1 / 3 gives 0.33 at the
        // default scale; a zero divisor throws ArithmeticException.
        return a.getValue().divide(divi.getValue(), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 相乘
     *
     * @param a      原始金额AmountUtils
     * @param mutiel 原始金额AmountUtils
     * @return a × mutiel = m
     */
    public double multiply(AmountUtils a, AmountUtils mutiel) {
        // No rounding is applied before the double conversion.
        return a.getValue().multiply(mutiel.getValue()).doubleValue();
    }

    /**
     * 相减
     *
     * @param a    原始金额AmountUtils
     * @param less 原始金额AmountUtils
     * @return a - less
     */
    public static double subtract(AmountUtils a, AmountUtils less) {
        return a.getValue().subtract(less.getValue()).doubleValue();
    }

    /**
     * 返回BigDecimal对应的double值
     *
     * @return price
     */
    public double doubleValue() {
        return getValue().doubleValue();
    }

    /**
     * 设置精度：默认2位
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * 格式化:默认的格式化类型
     *
     * @param val 数字
     */
    public static String formatScaleValue(double val) {
        return formatScaleValue(val, 2);
    }

    /**
     * 格式化：传入小数位数，返回相应的格式化金额数据
     *
     * @param val   数字
     * @param scale 位数
     */
    public static String formatScaleValue(double val, int scale) {
        StringBuilder temp = new StringBuilder("#.");
        for (int i = 0; i < scale; i++) {
            temp.append("#");
        }
        DecimalFormat df = new java.text.DecimalFormat(temp.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        // Rounds to scale digits, pads with %f, then strips an all-zero fraction: 3.14159 gives
        // "3.14", 2.5 gives "2.5" and 3.0 gives "3".
        return formatZero(String.format(Locale.US, "%." + scale + "f", Double.parseDouble(df.format(val))));
    }

    /**
     * 去除后面多余的零,如1.0返回1
     *
     * @param dvalue 数字字符串
     * @return 格式化后的字符串
     */
    public static String formatZero(String dvalue) {
        String value = dvalue;
        if (TextUtils.isEmpty(value)) {
            value = "0";
        } else {
            // The trip through double normalises the text, so "1.50" becomes "1.5" and "3.00"
            // becomes "3.0".
            value = BigDecimal.valueOf(new AmountUtils(value).doubleValue()).toPlainString();
            if (!TextUtils.isEmpty(value)) {
                double val = Double.parseDouble(value);
                // Both 0.0 and -0.0 come out as "0".
                if (val == 0.0f) {
                    value = "0";
                } else {
                    if (value.contains(".")) {
                        String f = value.substring(0, value.indexOf("."));
                        String b = value.substring(value.indexOf(".") + 1);
                        double d = Double.parseDouble(b);
                        // Only an all-zero fraction is dropped, so "1.0" becomes "1" and "1.5" is
                        // kept.
                        if (d == 0) {
                            value = f;
                        }
                    }
                }
            } else {
                value = "0";
            }

        }

        return value;
    }


    public static String getRandomId() {
        StringBuffer nowNum = new StringBuffer(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));

        // The suffix lies in 10000..99999, so the id is the 17-digit timestamp plus 5 digits, 22
        // characters in all.
        int i = (int) (Math.random() * (100000 - 10000) + 10000);
        return nowNum.append(i).toString();
    }


    /**
     * 判断是不是一个合法的整数
     */
    public static boolean isInteger(String str) {
        // Because of \d*, both the empty string and a lone "+" or "-" also match.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    public static void main(String[] args) {

        System.out.print("随机数=" + getRandomId());
        System.out.print("随机数=" + getRandomId());
        System.out.print("随机数=" + getRandomId());

    }

}
