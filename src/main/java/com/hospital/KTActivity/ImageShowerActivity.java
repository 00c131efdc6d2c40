package com.hospital.KTActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hospital.activitydoc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the photo at the extra "url" full screen. A tap or Back closes it.
 */
public class ImageShowerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_shower);
		ImageView image_shower_iv = (ImageView) findViewById(R.id.image_shower_iv);
		// ImageLoader 已在 MyApplication 中初始化
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), image_shower_iv);
		image_shower_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
