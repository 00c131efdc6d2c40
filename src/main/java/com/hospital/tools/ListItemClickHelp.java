/*
 * Callback through which list rows report a click on an inner widget, along with the row, the
 * widget and the position.
 */
package com.hospital.tools;

import android.view.View;

/**
 * 列表项中控件的点击回调；which 为被点击控件的 id
 */
public interface ListItemClickHelp {
	void onClick(View item, View widget, int position, int which);
}
