/*
 * Holds no state, and Destroy has an empty body, so calling it changes nothing.
 */
package com.velrevex.special_route.utils;

/**
 * 高德定位的持有者：GaodeView退出时调用Destroy释放
 */
public class GaodeLocation {

	public void Destroy() {
	}
}
