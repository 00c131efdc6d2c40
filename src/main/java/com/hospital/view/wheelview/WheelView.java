/*
 * Draws a vertical picker of adapter items, with the current one centred over a tinted band and
 * the optional label after it, and lets a finger drag change the current item. A drag adds pixel
 * offset to scrollOffset. scrollByItems turns each half row of offset into a step of currentItem
 * and keeps the remainder, and onDraw paints the rows shifted by that remainder. Listeners get
 * onScrollingStarted on the first move of a drag and onScrollingFinished on release.
 */
package com.hospital.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 5 行，中间一行为当前项（高亮，后面跟着标签）。
 * 手指拖动时逐项滚动，松手后对齐到当前项并通知 onScrollingFinished；代码里 setCurrentItem 不发通知。
 */
public class WheelView extends View {

	/**
	 * Rows that the measured height holds; onDraw paints one extra row beyond each edge.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label;
	private boolean cyclic = false;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	/**
	 * Row height in pixels, fixed in the constructor at twice the 18sp text size.
	 */
	private final int itemHeight;
	/**
	 * Pixel offset of the drag not yet turned into item steps. scrollByItems keeps it within plus
	 * or minus half a row, and release resets it to zero.
	 */
	private float scrollOffset = 0f;
	private float lastY;
	private boolean scrolling = false;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTextSize(textSize);
		centerPaint.setColor(Color.BLACK);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x2258BDD1);
		itemHeight = (int) (textSize * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 新适配器可能更短（如换成少几天的月份），当前项要落在范围内
		int count = adapter.getItemsCount();
		if (currentItem >= count) {
			currentItem = count - 1;
		}
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// This also wraps negative indexes: index -1 with 12 items gives ((-1 % 12) + 12) % 12
			// = 11.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 2 : adapter.getMaximumLength();
		// Leaves room for the widest item plus two digit widths, and twice the label width so the
		// label drawn after the centred text still fits.
		float width = centerPaint.measureText("0") * (maxLength + 2)
				+ (label == null ? 0 : centerPaint.measureText(label) * 2);
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// 中间一行的高亮底色
		canvas.drawColor(Color.WHITE);
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		// Half of ascent plus descent; subtracting it from a row's centre y gives the baseline
		// that centres the text vertically.
		float baseline = (centerPaint.descent() + centerPaint.ascent()) / 2f;
		// Three rows each way: the two visible ones plus one that slides into view while
		// scrollOffset is not zero.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset - baseline;
			canvas.drawText(adapter.getItem(index), centerX, y, i == 0 ? centerPaint : itemPaint);
		}
		if (label != null) {
			float textRight = centerX + centerPaint.measureText(adapter.getItem(currentItem)) / 2f;
			// With centre alignment the label's left edge lands at textRight plus a quarter of the
			// label's width, which leaves that gap after the current item.
			canvas.drawText(label, textRight + centerPaint.measureText(label) * 0.75f, centerY - baseline, centerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the gesture once the finger is on the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			scrollByItems();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后对齐到当前项
			scrollOffset = 0f;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/** 拖过半行就换一项：向下拖是前一项，向上拖是后一项 */
	private void scrollByItems() {
		int count = adapter.getItemsCount();
		// Example with a 100-pixel row: an offset of 130 moves one item back and leaves 30.
		// Without cycling, item 0 pins the offset at 50, so the wheel cannot be pulled past its
		// first item.
		while (scrollOffset > itemHeight / 2f) {
			if (!cyclic && currentItem == 0) {
				scrollOffset = itemHeight / 2f;
				break;
			}
			currentItem = (currentItem - 1 + count) % count;
			scrollOffset -= itemHeight;
		}
		while (scrollOffset < -itemHeight / 2f) {
			if (!cyclic && currentItem == count - 1) {
				scrollOffset = -itemHeight / 2f;
				break;
			}
			currentItem = (currentItem + 1) % count;
			scrollOffset += itemHeight;
		}
	}
}
