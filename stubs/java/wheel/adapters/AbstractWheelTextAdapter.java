// Stand-in for wheel.adapters.AbstractWheelTextAdapter of android-wheel, which is not served by any
// package registry. A small replacement with the members the app calls, plus getItem, which makes
// an item view from the item layout and puts the item's text in it.
package wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
	protected Context context;
	protected int itemResourceId;
	/** 0: the item layout itself is the TextView */
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	protected abstract CharSequence getItemText(int index);

	public abstract int getItemsCount();

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		}
		TextView text = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		text.setText(getItemText(index));
		return convertView;
	}
}
