/*
 * A GridView that takes the full height of all its rows instead of a bounded height.
 */
package com.hospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class GridView01 extends GridView {
    public GridView01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridView01(Context context) {
        super(context);
    }

    public GridView01(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, as its top two bits
        // carry the mode, so the grid measures to the height all its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
