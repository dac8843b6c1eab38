package com.velrevex.special_route.entity;

public class CustomContentEntity {
		/**
		 * These flags are the strings "0" or "1", so compare them as text.
		 */
		public String isClick;//是否可点击0 1
		public String displayType;//区域展示样式(0:文字、1:图片、2:图文)
		public String url;//图片url
		public String isDisplay;//样式是否展示 （0：否，1：是）
}
