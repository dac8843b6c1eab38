/*
 * Builds a styled CharSequence by walking the pattern once, cutting it at separator characters and
 * giving alternate segments the outer and inner colour. The fluent setters only store settings, so
 * they must be called before format.
 */
package com.velrevex.special_route.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 按分隔符给文字分段着色：分隔符内的文字用innerColor，其余用outerColor，分隔符本身去掉。
 * 例：ColorPhrase.from("共{3}件").withSeparator("{}").innerColor(红).outerColor(灰).format()
 */
public class ColorPhrase {

	private CharSequence pattern;
	private char separatorStart = '{';
	private char separatorEnd = '}';
	/**
	 * Both colours default to 0, which Android draws as fully transparent.
	 */
	private int innerColor;
	private int outerColor;

	private ColorPhrase(CharSequence pattern) {
		this.pattern = pattern;
	}

	public static ColorPhrase from(CharSequence pattern) {
		return new ColorPhrase(pattern);
	}

	/**
	 * @param separator 两个字符，开始和结束分隔符，如"{}"
	 */
	public ColorPhrase withSeparator(String separator) {
		// Needs at least two characters, and only the first two are used.
		separatorStart = separator.charAt(0);
		separatorEnd = separator.charAt(1);
		return this;
	}

	public ColorPhrase innerColor(int color) {
		innerColor = color;
		return this;
	}

	public ColorPhrase outerColor(int color) {
		outerColor = color;
		return this;
	}

	public CharSequence format() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		boolean inner = false;
		int start = 0;
		// The extra pass at i == length flushes the last segment. Tracing "共{3}件": '{' flushes "共"
		// in outer, '}' flushes "3" in inner, and the end flushes "件" in outer. An unclosed start
		// separator leaves the tail inner-coloured, and empty segments get no span.
		for (int i = 0; i <= pattern.length(); i++) {
			boolean end = i == pattern.length();
			char c = end ? 0 : pattern.charAt(i);
			if (end || (!inner && c == separatorStart) || (inner && c == separatorEnd)) {
				int from = builder.length();
				builder.append(pattern.subSequence(start, i));
				if (builder.length() > from) {
					builder.setSpan(new ForegroundColorSpan(inner ? innerColor : outerColor), from, builder.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				inner = !inner;
				start = i + 1;
			}
		}
		return builder;
	}
}
