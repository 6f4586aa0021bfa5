/*
 * Supplies the item count, item strings and longest length to WheelView.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮选择器的数据源
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	/**
	 * 最长条目的长度, 用于计算滚轮宽度
	 */
	int getMaximumLength();
}
