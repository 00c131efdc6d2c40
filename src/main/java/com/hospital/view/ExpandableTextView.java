/*
 * Layout wrapper that finds its text and toggle children after inflation and limits the text to
 * four lines. The toggle flips mExpanded between that limit and no limit, and setText resets the
 * view to collapsed. onMeasure decides from the text's line count whether the toggle should show.
 * It measures a second time only when that visibility changes.
 */
package com.hospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.activitydoc.R;

/**
 * 可展开的文字：子视图 expandable_text 显示正文（收起时最多 4 行），
 * expand_collapse 为“展开”/“收起”按钮，只在正文超过 4 行时显示。
 */
public class ExpandableTextView extends LinearLayout {

	private static final int MAX_COLLAPSED_LINES = 4;

	private TextView mTextView;
	private TextView mToggle;
	private boolean mExpanded = false;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Precondition: both child ids must be present in the inflated content.
		mTextView = (TextView) findViewById(R.id.expandable_text);
		mToggle = (TextView) findViewById(R.id.expand_collapse);
		mTextView.setMaxLines(MAX_COLLAPSED_LINES);
		mToggle.setText("展开");
		mToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mExpanded = !mExpanded;
				mTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
				mToggle.setText(mExpanded ? "收起" : "展开");
			}
		});
	}

	public void setText(CharSequence text) {
		// Resetting here keeps a reused view from showing new text already expanded.
		mExpanded = false;
		mTextView.setMaxLines(MAX_COLLAPSED_LINES);
		mToggle.setText("展开");
		mTextView.setText(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 没有省略号时 getLineCount 是全文的行数，超过 4 行才需要按钮
		int visibility = mTextView.getLineCount() > MAX_COLLAPSED_LINES ? VISIBLE : GONE;
		if (mToggle.getVisibility() != visibility) {
			mToggle.setVisibility(visibility);
			// The second measure accounts for the height the toggle adds or removes; the
			// visibility check stops it from repeating on every pass.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
