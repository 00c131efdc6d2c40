/*
 * Shows an existing consultation question read-only and loads its photos. When a "content_id"
 * extra is present, InitData sends request LY0004 and hides the commit and look buttons. The
 * network callback parses the reply into a Message for the handler, which updates views on the
 * main thread. Case 5 starts DownImgAsyncTask, which downloads each photo URL in the background,
 * records it in imgHashMap, then sets the bitmap and the matching flag. A tap on an image opens
 * ImageShowerActivity with that slot's URL, but only once its flag is "1".
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.ChartGetRequst;
import com.hospital.Entity.ChartGetResponse;
import com.hospital.Entity.Ph;
import com.hospital.activitydoc.R;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OnlineConsultationActivity extends Activity {

	private RelativeLayout commit_tv, look_tv;

	private TextView titile_et, title_content_et;

	private ImageView add_image_01_iv, add_image_02_iv, add_image_03_iv;

	private String IMAGE_1 = "";
	private String IMAGE_2 = "";
	private String IMAGE_3 = "";

	/**
	 * Photo entries parsed in onSuccess and handed to DownImgAsyncTask. When "photo" is an array
	 * the list object is replaced, not refilled.
	 */
	private List<Ph> phs = new ArrayList<Ph>();

	private final int IMAGE_OPEN_01 = 1;
	private final int IMAGE_OPEN_02 = 2;
	private final int IMAGE_OPEN_03 = 3;

	private String pathImage;

	private ProgressDialog mPd;

	/**
	 * One flag per image slot: "0" until that slot's bitmap has been decoded, "1" afterwards. The
	 * click listeners read these flags.
	 */
	private String flag1 = "0", flag2 = "0", flag3 = "0";

	private LinearLayout head_back;
	private TextView head_title;
	private TextView tv_back;
	public String doctor_id = "";

	public String cont_id = "";

	/**
	 * Maps image slot index 0 to 2 to the photo URL, filled by DownImgAsyncTask and read by the
	 * image click listeners.
	 */
	HashMap<Integer, String> imgHashMap = new HashMap<Integer, String>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_theme);
		// Kept only so it can be passed on to ChatActivity together with the content id.
		doctor_id = (String) this.getIntent().getSerializableExtra("doctor_id");
		commit_tv = (RelativeLayout) findViewById(R.id.commit_tv);
		look_tv = (RelativeLayout) findViewById(R.id.look_tv);
		// Data is fetched only when a content id was supplied; without one, no request is made and
		// the fields stay empty.
		if (this.getIntent().getSerializableExtra("content_id") != null) {
			cont_id = (String) this.getIntent().getSerializableExtra(
					"content_id");
			look_tv.setVisibility(View.GONE);
			commit_tv.setVisibility(View.GONE);
			InitData();
			look_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OnlineConsultationActivity.this,
							ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("content_id", cont_id);
					bundle.putSerializable("doctor_id", doctor_id);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
		}
		titile_et = (TextView) findViewById(R.id.titile_et);
		title_content_et = (TextView) findViewById(R.id.title_content_et);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		add_image_01_iv = (ImageView) findViewById(R.id.add_image_01_iv);
		add_image_01_iv.setScaleType(ImageView.ScaleType.FIT_XY);
		add_image_01_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Slot 0 uses imgHashMap key 0, slot 1 uses key 1 and slot 2 uses key 2.
				if (flag1 == "1") {
					Intent intent = new Intent(OnlineConsultationActivity.this,
							ImageShowerActivity.class);
					intent.putExtra("url", imgHashMap.get(0));
					startActivity(intent);
				}
			}
		});
		add_image_02_iv = (ImageView) findViewById(R.id.add_image_02_iv);
		add_image_02_iv.setScaleType(ImageView.ScaleType.FIT_XY);
		add_image_02_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flag2 == "1") {
					Intent intent = new Intent(OnlineConsultationActivity.this,
							ImageShowerActivity.class);
					intent.putExtra("url", imgHashMap.get(1));
					startActivity(intent);
				}

			}
		});
		add_image_03_iv = (ImageView) findViewById(R.id.add_image_03_iv);
		add_image_03_iv.setScaleType(ImageView.ScaleType.FIT_XY);
		add_image_03_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag3 == "1") {
					Intent intent = new Intent(OnlineConsultationActivity.this,
							ImageShowerActivity.class);
					intent.putExtra("url", imgHashMap.get(2));
					startActivity(intent);
				}

			}
		});

	}

	private void InitData() {
		ChartGetRequst chartGetRequst = new ChartGetRequst();
		chartGetRequst.setContent_id(cont_id);
		// The dialog is indeterminate and cancelable. Both callbacks dismiss it and set mPd to
		// null, so the dialog is dismissed at most once.
		mPd = ProgressDialog.show(OnlineConsultationActivity.this, "加载中..",
				"正在加载数据..请稍后....", true, true);
		String json = JsonTool.complexMap2JsonM9ByRequest("LY0004",
				chartGetRequst);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json,
				new HttpAsyncJsonCallBackByResponse() {

					@Override
					public void onSuccess(String retjson,
							BaseResponse baseResponse) {
						if (mPd != null) {
							mPd.dismiss();
							mPd = null;
						}
						// Cleared before parsing so that photos from an earlier response do not
						// carry over.
						phs.clear();
						Message message = handler.obtainMessage();
						// Defaults to the raw response so that case 6 can show its ret_info. It is
						// replaced by the parsed ChartGetResponse on success.
						message.obj = baseResponse;
						// A ret_code of "0" means success; any other code leads to what 6 and a
						// toast.
						if (baseResponse.getRet_code().equals("0")) {
							JSONObject json = JsonTool
									.getResponseJson(retjson);
							ChartGetResponse chartGetResponse = JSON
									.parseObject(json.toString(),
											ChartGetResponse.class);
							message.obj = chartGetResponse;
							// If the "photos" field parses to null, what 4 is used, which shows
							// the text and hides all three image views.
							if (null == JSON.parseObject("" + json.get("photos"))) {
								message.what = 4;
							} else {
								message.what = 5;
								json = JSON.parseObject("" + json.get("photos"));
								try {

									JSONArray photoArray = JSON
											.parseArray(""+json.get("photo"));
									phs = JSON.parseArray(photoArray.toJSONString(),
											Ph.class);
								} catch (JSONException e) {
									// a single photo comes as an object, not an array
									Ph ph = JSON.parseObject(
											JSON.parseObject("" + json.get("photo"))
													.toString(), Ph.class);
									phs.clear();
									phs.add(ph);
									e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
								message.what = 4; // photos 里没有 photo：按没有图片显示
							}
								
							}

						} else {
							message.what = 6;
						}
						// Views are touched only in handleMessage, which runs on the looper of the
						// thread that created the handler. For an activity field, that is the main
						// thread.
						handler.sendMessage(message);

					}

					@Override
					public void onFailure() {
						if (mPd != null) {
							mPd.dismiss();
							mPd = null;
						}
					}
				});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1002:
				Toast.makeText(OnlineConsultationActivity.this,
						R.string.service_error, Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Util.LogoutListener(OnlineConsultationActivity.this);
				break;
			case 4:
				ChartGetResponse chartGetResponse = (ChartGetResponse) msg.obj;
				titile_et.setText(""+chartGetResponse.getQuestion_title());
				title_content_et.setText(""+chartGetResponse.getContent());
				// INVISIBLE rather than GONE, so the three image slots keep their layout space.
				add_image_01_iv.setVisibility(View.INVISIBLE);
				add_image_02_iv.setVisibility(View.INVISIBLE);
				add_image_03_iv.setVisibility(View.INVISIBLE); 
				break;
			case 5:
				chartGetResponse = (ChartGetResponse) msg.obj;
				titile_et.setText(""+chartGetResponse.getQuestion_title());
				title_content_et.setText(""+chartGetResponse.getContent());
				DownImgAsyncTask downImgAsyncTask=new DownImgAsyncTask();
				// phs is passed as the single varargs element and becomes params[0] in
				// doInBackground.
				downImgAsyncTask.execute(phs);
				break;
			case 6:
				BaseResponse baseResponse=(BaseResponse)msg.obj;
				Toast.makeText(OnlineConsultationActivity.this,
						baseResponse.getRet_info(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * Returns null on any exception or when the stream cannot be decoded. The connect timeout is
	 * 6000 ms. This does blocking network I/O, so it is called only from doInBackground.
	 */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置超时时间为6000毫秒，conn.setConnectTimeout(0);表示没有时间限制
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			conn.connect();
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}
	
	/**
	 * Downloads every photo in phs off the main thread, then fills the image slots whose index is
	 * 0, 1 or 2.
	 */
	class DownImgAsyncTask extends
    AsyncTask<List<Ph>, Void, HashMap<Integer, Bitmap>> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HashMap<Integer, Bitmap> doInBackground(
            List<Ph>... params) {
        HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
        List<Ph> phList = params[0];
        // Each photo is fetched and keyed by its list index. Entries beyond index 2 are
        // downloaded, but onPostExecute shows no view for them.
        for (int i = 0; i < phList.size(); i++) {
            String photoUrl =
                    String.valueOf(phList.get(i).getPhoto_content());
            bitmaps.put(i, getHttpBitmap(photoUrl));
            imgHashMap.put(i, photoUrl);
        }
        return bitmaps;
    }

    @Override
    protected void
            onPostExecute(HashMap<Integer, Bitmap> result) {
        super.onPostExecute(result);
        if (result != null) {
            Set<Integer> keys = result.keySet();
            Iterator<Integer> itt = keys.iterator();
            while (itt.hasNext()) {
                Integer key = itt.next();
                // For each slot, a null bitmap hides the view and keeps the flag at "0", so taps
                // do nothing. A decoded bitmap is shown and sets the flag to "1".
                if (key == 0) {
                    if (result.get(key) == null) {
                        flag1 = "0";
                        add_image_01_iv.setVisibility(View.INVISIBLE);
                    } else {
                        flag1 = "1";
                        add_image_01_iv.setImageBitmap(result.get(key));
                    }

                } else if (key == 1) {
                    if (result.get(key) == null) {
                        flag2 = "0";
                        add_image_02_iv.setVisibility(View.INVISIBLE);
                    } else {
                        flag2 = "1";
                        add_image_02_iv.setImageBitmap(result.get(key));
                    }

                } else if (key == 2) {
                    if (result.get(key) == null) {
                        flag3 = "0";
                        add_image_03_iv.setVisibility(View.INVISIBLE);
                    } else {
                        flag3 = "1";
                        add_image_03_iv.setImageBitmap(result.get(key));
                    }
                }
            }
        }
    }

}
	
}
