/*
 * Region picker screen that returns the chosen region to whichever screen started it for a result,
 * and keeps its latest created instance reachable through a static getter.
 */
package com.hospital.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hospital.Entity.Region;

/**
 * 地区选择：选中的地区作为结果返回给调用页面
 */
public class RootRegionActivity extends Activity {
	/**
	 * Each newly created instance overwrites this in onCreate; nothing in this class resets it.
	 */
	private static RootRegionActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	public static RootRegionActivity getContext() {
		return context;
	}

	/** 选中某个地区：返回其 id 和名称并关闭 */
	public void cityOnSelect(Region region) {
		Intent data = new Intent();
		// The calling screen reads the result under the keys region_id and region_name.
		data.putExtra("region_id", region.getRegionId());
		data.putExtra("region_name", region.getName());
		setResult(RESULT_OK, data);
		finish();
	}
}
