/*
 * Notified once when a wheel starts moving and once when it settles.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮滚动开始和结束的监听
 */
public interface WheelScrollListener {

	void onScrollStart(WheelView wheel);

	void onScrollEnd(WheelView wheel);
}
