/*
 * Keeps an amount as a BigDecimal and does add, subtract, multiply and divide on doubles by
 * wrapping each operand in a new instance, computing in BigDecimal and returning a double. Only
 * division reads instance state: it rounds half-up to the instance's scale, which is 2 unless
 * setScale changes it. The static helpers render a double with at most a given number of decimals
 * and drop a fraction that is all zeros.
 */
package com.velrevex.special_route.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AmountUtils {
    /**
     * Stays null after the no-argument constructor, so getValue and doubleValue need one of the
     * other constructors first.
     */
    private BigDecimal value;
    private int scale = 2;
    public AmountUtils() {

    }
    public AmountUtils(double v){
        // Goes through Double.toString, so 0.1 is stored as 0.1 and not as the longer binary
        // expansion that the BigDecimal(double) constructor would keep.
        value = new BigDecimal(Double.toString(v));
    }
    public AmountUtils(String v){
        value = new BigDecimal(v);
    }
    public BigDecimal getValue(){
        return this.value;
    }
    //加
    public double add(double v1, double v2){
        AmountUtils a1 = new AmountUtils(v1);
        AmountUtils a2 = new AmountUtils(v2);
        return add(a1, a2);
    }
    //除
    public double div(double v1, double v2){
        AmountUtils a1 = new AmountUtils(v1);
        AmountUtils a2 = new AmountUtils(v2);
        return divide(a1, a2);
    }
    //减
    public double sub(double v1, double v2){
        AmountUtils a1 = new AmountUtils(v1);
        AmountUtils a2 = new AmountUtils(v2);
        return subtract(a1, a2);
    }
    //乘
    public double mul(double v1, double v2){
        AmountUtils a1 = new AmountUtils(v1);
        AmountUtils a2 = new AmountUtils(v2);
        return multiply(a1, a2);
    }
    public double add(AmountUtils v1 ,AmountUtils v2){
        BigDecimal b3 = v1.getValue().add(v2.getValue());
        return b3.doubleValue();
    }
    public double divide(AmountUtils v1 ,AmountUtils v2){
        if(scale<0){

            throw new IllegalArgumentException("精度指定错误,请指定一个>=0的精度");
        }
        // For example, div(1, 3) at scale 2 gives 0.33 and div(2, 3) gives 0.67. A zero divisor
        // makes BigDecimal throw ArithmeticException.
        BigDecimal b3 = v1.getValue().divide(v2.getValue(), scale, BigDecimal.ROUND_HALF_UP);
        return b3.doubleValue();
    }
    public double multiply(AmountUtils v1 ,AmountUtils v2){
        BigDecimal b3 = v1.getValue().multiply(v2.getValue());
        return b3.doubleValue();
    }
    public double subtract(AmountUtils v1 ,AmountUtils v2){
        BigDecimal b3 = v1.getValue().subtract(v2.getValue());
        return b3.doubleValue();
    }
    public double doubleValue(){
        return getValue().doubleValue();
    }

    //精度设置
    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * 格式化保留位数
     */
    public static String formatScaleValue(double val){
        return formatScaleValue(val, 2);
    }
    public static String formatScaleValue(double val, int scale){
        StringBuilder builder = new StringBuilder();
        builder.append("#.");
        for(int i = 0; i <  scale; i++){
            builder.append("#");
        }
        // The pattern is "#." plus one '#' per decimal, so scale 2 gives "#.##". DecimalFormat
        // rounds half-even by default. Locale.US keeps '.' as the separator so parseDouble can
        // read the result.
        DecimalFormat df = new DecimalFormat(builder.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        val = Double.parseDouble(df.format(val));
        // Example: 2.0 at scale 2 formats as "2", then becomes "2.00", and formatZero returns "2".
        // 3.14159 ends as "3.14".
        return formatZero(String.format(Locale.US, "%."+scale+"f", val));
    }

    public static String formatZero(String dvalue){
        // The round trip through double and toPlainString strips trailing zeros and avoids
        // exponent form. For example, "1.50" becomes "1.5" and 1.0E7 becomes "10000000". A zero
        // value then becomes "0", and "2.0" becomes "2".
        String dvalue1 = new BigDecimal(String.valueOf(new AmountUtils(dvalue).doubleValue())).toPlainString();
        if(!TextUtils.isEmpty(dvalue1)){
            double val = Double.parseDouble(dvalue1);
            if(val == 0){
                dvalue1 = "0";
            }else if(dvalue1.contains(".")){
                String f = dvalue1.substring(0, dvalue1.indexOf("."));
                String b = dvalue1.substring(dvalue1.indexOf(".") + 1);
                double d = Double.parseDouble(b);
                if(d == 0){
                    dvalue1 = f;
                }
            }
        }else{
            dvalue1 = "0";
        }
        return dvalue1;
    }

    public static void main(String[] args){
        System.out.print("v="+Double.parseDouble(".0"));
    }
}
