/*
 * Scrollable tab row bound to a ViewPager. setViewPager registers this view as the page change
 * listener and builds one TextView tab per adapter page, and a click on a tab calls
 * setCurrentItem. Scroll callbacks update currentPosition and currentPositionOffset, which scroll
 * the strip and let onDraw slide the indicator between tabs. Selection callbacks update
 * selectedPosition and restyle the tab text colors. Style setters either redraw or re-run
 * updateTabStyles when the change affects tab layout or color. setViewPager must be called after
 * the pager has its adapter.
 */
package com.hospital.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：标题取自 PagerAdapter.getPageTitle，点击标签切换页面；
 * 当前标签下画指示条（随页面滑动移动），底部画一条横线，标签之间画分割线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/**
	 * Holds the tab TextViews; child indices match pager page positions.
	 */
	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition toward the next page, as reported by
	 * onPageScrolled.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * The tab drawn with selectedTextColor; it is set from page selection, not from scrolling.
	 */
	private int selectedPosition = 0;

	private boolean shouldExpand = false;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int dividerWidth;
	private int tabPadding;
	private int textSize;
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the container stretch to the full width, so expanded tabs can share
		// that width by weight.
		setFillViewport(true);
		// A ScrollView skips onDraw by default; this turns drawing on for the indicator and lines.
		setWillNotDraw(false);
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		dividerPadding = dp(12);
		dividerWidth = dp(1);
		tabPadding = dp(16);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Converts dp to whole pixels by truncation; e.g. 3 dp at density 2.0 gives 6 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(this);
		// Both positions start at the pager's current page, so the first draw places the indicator
		// correctly before any scroll.
		selectedPosition = currentPosition = pager.getCurrentItem();
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			// A final copy, so each click listener keeps its own page index.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		updateTabStyles();
	}

	/** 按当前设置刷新每个标签的宽度、字号、颜色和背景 */
	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Expanded tabs get width 0 with weight 1, so three tabs on a 900 px strip get 300 px
			// each; otherwise each tab wraps its text plus tabPadding on both sides.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
			// textSize is already in pixels, so COMPLEX_UNIT_PX avoids scaling it a second time.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
			// Resource id 0 removes any background.
			tab.setBackgroundResource(tabBackgroundResId);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// Skipped in the layout preview and before any tab exists, since getChildAt would return
		// null.
		if (isInEditMode() || count == 0) {
			return;
		}
		int height = getHeight();
		// 指示条：在当前标签和下一个标签之间按滑动比例插值
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// No interpolation on the last tab, which has no next tab.
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Example: the current tab spans 0 to 200 and the next 200 to 350, so an offset of 0.5
			// gives an indicator from 100 to 275.
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		// 底部横线
		paint.setColor(underlineColor);
		// The underline spans the container width, which can be wider than the visible area when
		// the tabs scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		// 分割线
		paint.setColor(dividerColor);
		// Dividers sit at the right edge of every tab but the last, inset by dividerPadding at top
		// and bottom.
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentPositionOffset = positionOffset;
		// getChildAt returns null for a position with no tab, e.g. before setViewPager has built
		// the tabs.
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// 让当前标签保持在可见处
			scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - tabPadding * 3, 0);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		selectedPosition = position;
		// Restyles every tab, so the old selection loses selectedTextColor and the new one gains
		// it.
		updateTabStyles();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Width and padding depend on shouldExpand, so the tabs are laid out again, not only
		// redrawn.
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	/**
	 * The value is in pixels and is applied with COMPLEX_UNIT_PX in updateTabStyles.
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/**
	 * The default equals textColor, so the selected tab only stands out once this is set.
	 */
	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
