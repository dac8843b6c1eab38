/*
 * The popup declares only the nested SpecInfo, a holder for the figures of one goods
 * specification.
 */
package com.velrevex.special_route.view.widget;

import android.widget.PopupWindow;

/**
 * 计算货物规格的弹窗
 */
public class CalculateSpecPopup extends PopupWindow {

	/**
	 * 规格信息：件数、重量、长宽高(单位与输入一致)及体积
	 */
	public static class SpecInfo {
		/**
		 * All fields are strings. Nothing here parses or checks them.
		 */
		public String count;
		public String weight;
		public String length;
		public String width;
		public String height;
		public String volumeStr;
	}
}
