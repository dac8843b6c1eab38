/*
 * Builds a two-state ColorStateList so a checkable view shows one color when checked and another
 * otherwise.
 */
package com.velrevex.app.lib.album.util;

import android.content.res.ColorStateList;

public class SelectorUtils {
    /**
     * 创建颜色选择器
     *
     * @param normalColor 正常情况下的颜色
     * @param checkColor  选中时候的颜色
     */
    public static ColorStateList createColorStateList(int normalColor, int checkColor) {
        //颜色数组
        int[] colors = { checkColor, normalColor};
        //状态
        int[][] states = new int[2][];
        //checked状态
        states[0] = new int[] {android.R.attr.state_checked};
        //默认状态
        states[1] = new int[] {};

        return new ColorStateList(states, colors);

    }
}
