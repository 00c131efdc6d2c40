/*
 * Shows one system message's title, content and send time, read from the launching intent's
 * extras. The extras are read only when msg_content is present, and then the title, content and
 * time texts are filled from them. Without it, the text views keep what the sys_detail_msg layout
 * defines. The back header just closes the activity.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.activitydoc.R;

public class SysDetailMsgActivity extends Activity{

	private LinearLayout head_back;
	private String msg_content="",msg_send_time = "",msg_title = "",msg_type_name = "";
	private TextView guide_detail_title,guide_detail_content,guide_detail_time;
	private ImageView guide_detail_photo;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_detail_msg);
		
		head_back = (LinearLayout)this.findViewById(R.id.head_back);
		
		//返回
		head_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				finish();
			}
		});
		
		guide_detail_title = (TextView)this.findViewById(R.id.guide_detail_title);
		guide_detail_content = (TextView)this.findViewById(R.id.guide_detail_content);
		guide_detail_time = (TextView)this.findViewById(R.id.guide_detail_time);
		// Each extra is cast to String, so any extra stored as another Serializable type would
		// throw ClassCastException here.
		if(getIntent().getSerializableExtra("msg_content") != null){//说明获取了接口的数据
			msg_content = (String) getIntent().getSerializableExtra("msg_content");
			msg_send_time = (String) getIntent().getSerializableExtra("msg_send_time");
			msg_title = (String) getIntent().getSerializableExtra("msg_title");
			msg_type_name = (String) getIntent().getSerializableExtra("msg_type_name");
			guide_detail_title.setText(msg_title);
			guide_detail_content.setText(msg_content);
			guide_detail_time.setText(msg_send_time);
		}
		
	}
	
	 
}
