// Stand-in for wheel.adapters.AbstractWheelTextAdapter of android-wheel, which is not served by any
// package registry. A small replacement with the members the app calls.
package wheel.adapters;

import android.content.Context;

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
}
