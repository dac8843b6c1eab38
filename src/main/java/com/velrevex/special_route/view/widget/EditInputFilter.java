/*
 * Keeps an amount field in the form digits, optional point and at most two decimals. It rebuilds
 * the text the edit would produce and refuses any edit whose result fails the pattern.
 */
package com.velrevex.special_route.view.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数点前须有数字，小数最多两位
 */
public class EditInputFilter implements InputFilter {

	/**
	 * The whole group is optional, so an empty field matches; "12." and "12.34" pass, while ".5"
	 * and "1.234" fail.
	 */
	private static final Pattern AMOUNT = Pattern.compile("(\\d+(\\.\\d{0,2})?)?");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Splices the replacement into the old text so the full result is tested, not only the
		// typed characters.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// 输入后不合格式的内容不接受；删除时source为空，返回""即照常删除
		return AMOUNT.matcher(result).matches() ? null : (start == end ? "" : dest.subSequence(dstart, dend));
	}
}
