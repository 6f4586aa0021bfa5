/*
 * Exposes an array to the wheel as strings through String.valueOf, so a null element shows as
 * "null".
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 数组数据源
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	/**
	 * A negative length, which the one-argument constructor uses, means measure the longest
	 * string; zero or more fixes the width.
	 */
	private int length;

	public ArrayWheelAdapter(T[] items) {
		this(items, -1);
	}

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		// An index outside the array gives null, which WheelView skips when drawing.
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		if (length >= 0) {
			return length;
		}
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
