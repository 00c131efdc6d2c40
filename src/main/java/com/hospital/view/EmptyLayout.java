/*
 * Overlay view that builds its own spinner and message label in code and switches them by state
 * through setErrorType. The constructor installs one internal click listener on the layout itself.
 * Both public listener setters only replace mListener, and the internal listener forwards clicks
 * to it in the retry states. A new layout starts in the loading state.
 */
package com.hospital.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表上方的状态布局：1 加载失败（点击重试），2 加载中，3 暂无数据（点击重试），4 隐藏。
 * 点击只在 1 和 3 时交给监听器；setOnLayoutClickListener 与 setOnClickListener 设的是同一个监听器。
 */
public class EmptyLayout extends LinearLayout {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	private ProgressBar mLoading;
	private TextView mText;
	private OnClickListener mListener;
	private int mErrorType;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// 盖在列表上面，必须不透明
		setBackgroundColor(Color.WHITE);
		mLoading = new ProgressBar(context);
		addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mText = new TextView(context);
		mText.setTextColor(Color.GRAY);
		mText.setGravity(Gravity.CENTER);
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// 子视图不可点击，点击都落到本布局上
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading and hidden states ignore clicks, so a retry cannot start while a load is
				// running.
				if (mListener != null && (mErrorType == NETWORK_ERROR || mErrorType == NODATA)) {
					mListener.onClick(v);
				}
			}
		});
		setErrorType(NETWORK_LOADING);
	}

	public void setOnLayoutClickListener(OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Overridden so that a caller's setOnClickListener cannot replace the state-filtering
		// listener installed in the constructor.
		mListener = listener;
	}

	public void setErrorType(int type) {
		mErrorType = type;
		// HIDE_LAYOUT uses GONE, so the overlay stops taking space; every other type makes the
		// overlay visible again.
		setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
		mLoading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
		// HIDE_LAYOUT and unknown types leave the previous text in place and change only
		// visibility.
		switch (type) {
		case NETWORK_ERROR:
			mText.setText("加载失败，点击重试");
			break;
		case NETWORK_LOADING:
			mText.setText("加载中…");
			break;
		case NODATA:
			mText.setText("暂无数据");
			break;
		}
	}
}
