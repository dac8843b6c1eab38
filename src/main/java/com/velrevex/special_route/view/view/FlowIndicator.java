/*
 * Extends ViewFlow's switch listener with a binding to the flow and its raw scroll offsets.
 */
package com.velrevex.special_route.view.view;

/**
 * 根据滚动位置绘制标识点
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);

}
