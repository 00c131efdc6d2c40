/*
 * Maps wheel positions to consecutive integers from minValue to maxValue, both included, as text,
 * optionally through a String.format pattern; for example (1, 12, "%02d") gives 12 items, "01" at
 * index 0 and "12" at index 11.
 */
package com.hospital.view.wheelview;

/**
 * 数字滚轮适配器：下标 0 对应 minValue，逐个加一直到 maxValue。
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		int value = minValue + index;
		return format == null ? String.valueOf(value) : String.format(format, value);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
