/*
 * The second step of a doctor's registration: it reads the fields gathered on the previous screen
 * from the launching Intent's extras, lets the user pick one certificate photo from the gallery,
 * and submits both. Submitting first sends an ES0001 request built from the extras. When that
 * succeeds, the response's reg_temp_id is stored, and handleRegister then calls update(), which
 * sends the photo under that id as a WJ0001 request. Both requests answer asynchronously and pass
 * their outcome to a Handler as a message code: 1 moves on, 2 shows a toast and 2001 calls the
 * logout routine.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.Photo;
import com.hospital.Entity.Photos;
import com.hospital.Entity.PostDocPhotoResponse;
import com.hospital.Entity.UserRegister;
import com.hospital.activitydoc.R;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class UserRegisterNextActivity extends Activity {

	private LinearLayout head_back;// 返回键
	private Bundle bundle = new Bundle();// 用于存放从第一个注册页面传过来的数据
	private ProgressDialog mPd;// 医生证图片上传进度框
	private ProgressDialog mPd1;// 个人信息上传进度框


	/*************************************** 写注册信息 **********************************/
	private String certificateImage;
	/**
	 * File path of the picked image. It is only needed inside onActivityResult and is reset to
	 * null at the end of that method.
	 */
	private String pathImage;
	/**
	 * Set from the ES0001 response before the success message is posted, so it is filled by the
	 * time update() builds the photo request.
	 */
	private String regTempID;
	private ImageView zhengmingsc;// 医生证的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_doc_next);
		Intent intent = getIntent();
		// 执照
		zhengmingsc = (ImageView) findViewById(R.id.zhengmingsc);
		zhengmingsc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentForActionPick(v);

			}
		});



		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// This replaces the empty Bundle with the first page's extras. buildRegisterRequest calls
		// toString on eight keys, so every key must be present.
		bundle = intent.getExtras();
		register_sub_tv = (TextView) findViewById(R.id.register_sub_tv);
		register_sub_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				subRegister(buildRegisterRequest());
			}
		});
	}

	// 上传医生证图片
	private void update() {
		// When no image is picked, or it was removed, nothing is sent and RegisterSuccessActivity
		// is opened at once.
		if (certificateImage != null && !certificateImage.equals("")) {
			// The photo request nests a single Photo, numbered "1", inside a Photos entry inside a
			// list, and tags it with the registration id taken from the ES0001 response.
			PostDocPhotoResponse postDocPhotoResponse = new PostDocPhotoResponse();
			postDocPhotoResponse.setReg_temp_id(regTempID);
			Photo ph = new Photo();
			ph.setPhoto_content(certificateImage);
			ph.setPhoto_num("1");
			Photos phs = new Photos();
			phs.setPhoto(ph);
			ArrayList<Photos> phos=new ArrayList<Photos>();
			phos.add(phs);
			postDocPhotoResponse.setPhotos(phos);
			String json = JsonTool.complexMap2JsonM9ByRequest("WJ0001",postDocPhotoResponse);
			NetUtil.SoapWsProcessRunnableByJsonByResponse(json,
					new HttpAsyncJsonCallBackByResponse() {

						@Override
						public void onSuccess(String retjson,
                                              BaseResponse baseResponse) {
							if (mPd != null) {
								mPd.dismiss();
								mPd = null;
							}
							Message message = new Message();
							message.obj = baseResponse;
							// Codes 1001 and 2001 both lead to the logout path. Any other non-zero
							// code becomes 2, which shows ret_info.
							if (baseResponse.getRet_code().equals("0")) {
								message.what = 1;
							} else if (baseResponse.getRet_code().equals("1001")|| baseResponse.getRet_code().equals("2001")) {
								message.what = 2001;
							} else {
								message.what = 2;
							}
							handler.sendMessage(message);

						}

						@Override
						public void onFailure() {
							// A failed call sends message 2 with no obj, so the handler shows the
							// fixed network-failure text instead of ret_info.
							handler.sendEmptyMessage(2);
						}
					});
		} else {
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Receives the outcome of the photo upload started in update(). Case 1 is also reached
	 * directly when there is no photo to send.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(UserRegisterNextActivity.this,
						RegisterSuccessActivity.class);
				startActivity(intent);
				break;
			case 2:
				Toast.makeText(UserRegisterNextActivity.this, msg.obj == null ? "网络连接失败！"
						: ((BaseResponse) msg.obj).getRet_info(), Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Util.LogoutListener(UserRegisterNextActivity.this);
				break;
			default:
				break;
			}

		}
	};

	// 设定动作为从相册调取图片
	private void intentForActionPick(View v) {

		ImageView imageView = (ImageView) v;
		// If the ImageView still shows the placeholder drawable, no photo has been chosen and the
		// click opens the gallery. Any other drawable means a photo is shown, and the click asks
		// whether to remove it.
		if (imageView.getDrawable().getConstantState()
				.equals(getResources().getDrawable(R.drawable.zhengmingsc).getConstantState())) {

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// onActivityResult does not check this request code, so any returned result that
			// carries a URI is handled as a picked photo.
			startActivityForResult(intent, 1);
		} else {
			dialog();

		}
	}

	// 删除图片提示框

	protected void dialog() {// 提示窗口
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Restoring the placeholder drawable is what makes the next click open the gallery
				// again instead of the remove dialog.
				zhengmingsc.setImageDrawable(getResources().getDrawable(R.drawable.zhengmingsc));
				certificateImage = "";
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		// Only URIs with an authority, such as content URIs, are resolved to a file path through
		// the DATA column; any other URI is ignored.
		if (!TextUtils.isEmpty(uri.getAuthority())) {
			// 查询选择图片
			Cursor cursor = getContentResolver()
					.query(uri, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
			// 返回 没找到选择图片
			if (null == cursor) {
				return;
			}
			// 光标移动至开头 获取图片路径
			cursor.moveToFirst();
			pathImage = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
			// resultCode is checked only after the lookup, so a result other than RESULT_OK still
			// runs the query but leaves the image unchanged.
			if (!TextUtils.isEmpty(pathImage) && resultCode == RESULT_OK) {

				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inTempStorage = new byte[64 * 1024];
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					opts.inPurgeable = true;
					// With inSampleSize 4 the decoder keeps every fourth pixel in each direction.
					// A 4000x3000 photo becomes 1000x750, which at RGB_565's two bytes per pixel
					// is about 1.5 MB instead of 48 MB for a full-size ARGB_8888 bitmap.
					opts.inSampleSize = 4;
					opts.inInputShareable = true;
					Bitmap addbmp = BitmapFactory.decodeStream(
							new FileInputStream(pathImage), null, opts);
					zhengmingsc.setImageBitmap(addbmp);
					// certificateImage holds the string form of the downsampled bitmap, and update()
					// sends exactly that.
					certificateImage = Util.convertIconToString(addbmp);

				} catch (FileNotFoundException e) {

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			pathImage = null;
		}
	}

	TextView register_sub_tv;

	/**
	 * The request starts before the progress dialog is shown. handleRegister dismisses mPd1 on
	 * every message it receives, a failed request's included.
	 */
	private void subRegister(UserRegister d) {
		// ES0001 carries only the eight text fields from the first page; the photo follows in a
		// separate request from update().
		String json = JsonTool.complexMap2JsonM9ByRequest("ES0001",d);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json,
				new HttpAsyncJsonCallBackByResponse() {

					@Override
					public void onSuccess(String retjson,
                                          BaseResponse baseResponse) {
						Message message = new Message();
						// what starts as 1 and is overwritten only for error codes, so return code
						// 0 keeps 1 and leads on to update().
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("ret_info", baseResponse.getRet_info()
								+ "");
						message.setData(bundle);
						if (baseResponse.getRet_code().equals("0")) {
							JSONObject json = JsonTool.getResponseJson(retjson);
							// regTempID is stored before the message is sent, so it is already set
							// when handleRegister reaches case 1 and calls update().
							regTempID = json.get("reg_temp_id") + "";
						} else if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
							message.what = 2001;
						} else {
							message.what = 2;
						}
						handleRegister.sendMessage(message);

					}

					@Override
					public void onFailure() {
						Message message = handleRegister.obtainMessage(2);
						Bundle bundle = new Bundle();
						bundle.putString("ret_info", "网络连接失败！");
						message.setData(bundle);
						handleRegister.sendMessage(message);
					}
				});
		// The last argument makes the dialog cancelable by the user. onFailure posts message 2.
		mPd1 = ProgressDialog.show(UserRegisterNextActivity.this, "个人提交中..",
				"正在上传..请稍后....", true, true);
	}

	/**
	 * Receives the outcome of the ES0001 request. On success it chains into the photo upload, so
	 * the photo is sent only after ES0001 has returned code 0.
	 */
	public Handler handleRegister = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPd1.dismiss();
			// ret_info is read from the message data in every case but shown only for code 2.
			String retInfo = msg.getData().getString("ret_info");
			switch (msg.what) {
			case 1:
				update();
				break;
			case 2:
				Toast.makeText(UserRegisterNextActivity.this, retInfo,
						Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Util.LogoutListener(UserRegisterNextActivity.this);
				break;
			}
		}
	};

	/**
	 * The extras map onto the request fields by key: "id" fills the ID card number, "code" the
	 * validation code, and "department" and "hospital" the two ids.
	 */
	private UserRegister buildRegisterRequest() {
		UserRegister p = new UserRegister();
		p.setDoctor_name(bundle.get("name").toString());
		p.setIdcard(bundle.get("id").toString());
		p.setPhone(bundle.get("phone").toString());
		p.setDepartment_id(bundle.get("department").toString());
		p.setHospital_id(bundle.get("hospital").toString());
		p.setValidate_code(bundle.get("code").toString());
		p.setDoctor_id(bundle.get("doctor_id").toString());
		p.setLogin_password(bundle.get("password").toString());
		return p;
	}

}
