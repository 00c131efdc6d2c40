/*
 * Lists regions grouped by province: each row shows the province name above a grid of its
 * sub-region names. Tapping a grid cell passes the matching sub-region to RootRegionActivity's
 * cityOnSelect. getItemResource names the row layout, and getItemView fills it through the holder
 * passed in.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hospital.BaseActivity.RootRegionActivity;
import com.hospital.Entity.Region;
import com.hospital.activitydoc.R;
import com.hospital.view.GridView01;

import java.util.ArrayList;
import java.util.List;

public class RootRegionAdapter extends SimpleBaseAdapter<Region> {
	
	private boolean mIslogin;
	private Context mContext;
	
	public RootRegionAdapter(Context context,List<Region> datas, boolean islogin) {
		super(context, datas);
		mContext = context;
		mIslogin = islogin;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView regionName = holder.getView(R.id.region_name);
		GridView01 gridView = holder.getView(R.id.root_region_grid);
		Region region = getItem(position);
		final List<Region> subRegions = region.getSubRegions();
		regionName.setText(region.getProvince()); // 省份名字
		// A new ArrayAdapter is built on each bind. Names keep the order of subRegions, so grid
		// position pos maps to subRegions.get(pos).
		gridView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.text4, getNames(subRegions)));

		// The listener captures this row's subRegions list, so a recycled grid always reports the
		// region it currently shows.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				// 点击进入 下级区域 (普通 的 市一级)
				RootRegionActivity.getContext().cityOnSelect(subRegions.get(pos));
			}
		});

		return convertView;
	}

	@Override
	public int getItemResource() {
		
		return R.layout.item_region_select;
	}
	
	/**
	 * An empty list gives an empty grid. The list must not be null, because the for-each loop
	 * would throw.
	 */
	private List<String> getNames(List<Region> datas) {
		List<String> names = new ArrayList<String>();
		for (Region region : datas) {
			names.add(region.getName());
		}
		return names;
	}
}
