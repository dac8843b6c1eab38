/*
 * Converts whole dip and sp sizes into device pixels, using the display metrics of the given
 * context.
 */
package com.velrevex.special_route.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class UiHelper {
	public static int dip2Px(Context context, int dip) {
		Resources resource = context.getResources();
		float px = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
						resource.getDisplayMetrics());

		// The float is rounded to the nearest whole pixel, so 3 dip at density 1.5 gives 4.5 px,
		// which is returned as 5.
		int value = Math.round(px);
		return value;
	}

	public static int sp2px(Context context, int value) {
		Resources resource = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				resource.getDisplayMetrics());
		return Math.round(px);
	}
}
