/*
 * Shows and edits the signed-in user's account: profile fields from the userInfo preferences, a
 * role label chosen by rid, and a head image taken by camera or gallery, cropped, saved locally
 * and uploaded. onCreate reads the preferences and builds the image path before initView and event
 * run, since the handler and listeners use those fields. onResume requests the user info, and
 * ui_head_handler shows the returned local head file or, if that file is missing, starts
 * MyAsyncTask to download imgUrl. Editor screens are opened for a result, and onActivityResult
 * writes their returned values into the matching text views.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexFileUtil;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EvmevexAccountManagerActivity extends EvmevexBaseActivity implements View.OnClickListener{
	
	/**
	 * ALBUM_PATH and Second_PATH join these folder names under external storage, giving <external
	 * storage>/mindeye/header_image/ for head images.
	 */
	public static String FirstFolder = "mindeye";
	public static String SecondFolder = "header_image";
	/* 头像文件 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + FirstFolder + File.separator;
	private static final String Second_PATH = ALBUM_PATH + SecondFolder + File.separator;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes for the photo flow, which onActivityResult routes on; the editor screens use 3
	 * to 6, so these codes never collide with them.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 0;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 2;// 结果	
	
	
	private ImageView image_AccountManagerActivity_headimages;
	private RelativeLayout relative_AccountManagerActivity_heads;
	private RelativeLayout relative_AccountManagerActivity_nicks;
	private RelativeLayout relative_AccountManagerActivity_names;
	private RelativeLayout relative_AccountManagerActivity_emails;
	private RelativeLayout relative_AccountManagerActivity_updatepasswords;
	private RelativeLayout relative_AccountManagerActivity_phone;
	/**
	 * Preferences file HEADIMAGE, where saveBitmap records the saved head image path under the key
	 * held in imageName.
	 */
	private SharedPreferences preferences;
	private String openId;
	private String nikName;
	private String realName;
	private String email;
	private String telephone;
	private String rid;
	private String imgUrl;
	private TextView tele_TextView;
	private TextView name_TextView;
	private TextView nik_TextView;
	private TextView mail_TextView;
	/**
	 * Upload source file, Second_PATH + openId + ".jpg"; saveBitmap is always called with openId,
	 * so it writes this same file and the upload picks up the latest save.
	 */
	private String path;
	private String imageName;
	private Context context;
	private Handler ui_head_handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_account_manager);
		preferences = getSharedPreferences("HEADIMAGE", Context.MODE_PRIVATE);
		SharedPreferences userPreference = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		openId = userPreference.getString("openId", "");
		// Each missing display field falls back to the same placeholder text, which is shown as
		// is.
		nikName = userPreference.getString("nick", "未填写");
		realName = userPreference.getString("realName", "未填写");
		email = userPreference.getString("email", "未填写");
		telephone = userPreference.getString("telephone", "未填写");
		rid = userPreference.getString("rid", "未知"); // 设置账号等级
		imgUrl = userPreference.getString("imgUrl", "");
		Log.e("zwc", "=="+"zwc="+imgUrl);
		// Preferences key for the saved head path; for example, account "u1" gives
		// "u1_head_image".
		imageName = userPreference.getString("account", "")+"_head_image";
		// The folders must exist before saveBitmap opens a FileOutputStream in them; otherwise
		// that open throws FileNotFoundException.
		EvmevexFileUtil.creatFiles(this, ALBUM_PATH, Second_PATH);//创建图片文件夹
		path = Second_PATH + openId +".jpg";
		initView();
		event();
	}
	@SuppressWarnings("static-access")
	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		super.initView();
		context = this;
		TextView textView_title = (TextView) findViewById(R.id.textView_common_titlebar_title);
		textView_title.setText(R.string.evmevex_more_activity_account_manager);
		ImageView imageView_common_titlebar_rights = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		imageView_common_titlebar_rights.setVisibility(View.GONE);
		
		image_AccountManagerActivity_headimages = (ImageView) findViewById(R.id.image_AccountManagerActivity_headimage);
		relative_AccountManagerActivity_heads = (RelativeLayout) findViewById(R.id.relative_AccountManagerActivity_head);
		relative_AccountManagerActivity_nicks = (RelativeLayout) findViewById(R.id.relative_AccountManagerActivity_nick);
		relative_AccountManagerActivity_names = (RelativeLayout) findViewById(R.id.relative_AccountManagerActivity_name);
		relative_AccountManagerActivity_emails = (RelativeLayout) findViewById(R.id.relative_AccountManagerActivity_email);
		relative_AccountManagerActivity_updatepasswords = (RelativeLayout) findViewById(R.id.relative_AccountManagerActivity_updatepassword);
		relative_AccountManagerActivity_phone = (RelativeLayout) findViewById(R.id.relative_AccountManagerActivity_telephone);
		nik_TextView = (TextView) findViewById(R.id.nik_tv);
		nik_TextView.setText(nikName);
		tele_TextView = (TextView) findViewById(R.id.tele_tv);
		tele_TextView.setText(telephone);
		name_TextView = (TextView) findViewById(R.id.name_tv);
		name_TextView.setText(realName);
		mail_TextView = (TextView) findViewById(R.id.mail_tv);
		mail_TextView.setText(email);
		
		TextView account_type_textView0 = (TextView) findViewById(R.id.account_type_textView);
		// Boolean read from setting.properties; when false, the name, email and phone rows are
		// hidden, leaving head image, nickname and password.
		boolean isShowModifyAccountManager = EvmevexConfigUtil.getBooleanFromProperties(context, "setting.properties", "isShowModifyAccountManager");
		//显示开关，打开时用户可以修改姓名、邮箱和座机
		if(isShowModifyAccountManager){
			relative_AccountManagerActivity_names.setVisibility(View.VISIBLE);
			relative_AccountManagerActivity_emails.setVisibility(View.VISIBLE);
			relative_AccountManagerActivity_phone.setVisibility(View.VISIBLE);
		}else{
			relative_AccountManagerActivity_names.setVisibility(View.GONE);
			relative_AccountManagerActivity_emails.setVisibility(View.GONE);
			relative_AccountManagerActivity_phone.setVisibility(View.GONE);
		}
		
		// "5" takes the role name from the application's roleAbility; any rid outside "0" to "5",
		// including the "未知" fallback, matches no branch and keeps the layout's text.
		if ("0".equals(rid)) {  //代表根账号
			account_type_textView0.setText("root");
		}
		else if ("1".equals(rid)) { //代表系统账号
			account_type_textView0.setText("admin");
		}
		else if ("2".equals(rid)) { //代表代理商账号
			account_type_textView0.setText("代理商");
		}
		else if ("3".equals(rid)) { //代表普通账号
			account_type_textView0.setText("个人");
		}else if ("4".equals(rid)) {
			account_type_textView0.setText(getResources().getString(R.string.account_type_four));
		}else if ("5".equals(rid)) {
			account_type_textView0.setText(EvmevexMindeyeApplication.getApplication().roleAbility.getRoleName());
		}
		// Created on the main thread with no Looper argument, so every case runs there and may
		// touch views; codes 1 to 3 drive the upload, the two GET_USER_INFO codes carry the info
		// reply.
		ui_head_handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:     //修改图像  在这里  子线程
					// Case 1 is posted by onActivityResult after a crop is saved; the upload does
					// network I/O, so it runs on a new thread, and 2 and 3 are passed as the codes
					// that cases 2 and 3 below handle.
					final String	url = EvmevexConstants.MONITOR_HOST+EvmevexConstants.UPDATE_HEAD;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								RequestManger.uploadImage(url, openId , path, ui_head_handler, 2, 3);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
				case 2:  //修改图像上传成功
					System.out.println("===imgurl_success===");
					EvmevexToastUtils.showToast(context, "上传成功!");
					break;
				case 3:       //修改图像上传失败
					System.out.println("===imgurl_fail===");
					EvmevexToastUtils.showToast(context, "上传失败!");
					break;
				case EvmevexConstants.GET_USER_INFO_SUCCESS:  //getImage&userinfo
						// Only code "0" counts as success; its headImg value is then treated as a
						// local file path by getDiskBitmap, and any other code leaves the image
						// unchanged.
						JSONObject iObject = JSON.parseObject(msg.obj.toString());
						String code = iObject.getString("code");
						if ("0".equals(code)) {
							String headImg = iObject.getString("headImg");
							// getDiskBitmap returns null when the file is absent, which clears the
							// image until MyAsyncTask sets the downloaded bitmap.
							image_AccountManagerActivity_headimages.setImageBitmap(getDiskBitmap(headImg));
						}
					break;
				case EvmevexConstants.GET_USER_INFO_FAIL:               //getImage&userinfo 失败
					EvmevexToastUtils.showToast(context, "修改头像失败");
					break;
				default:
					break;
				}
			}
		};
		

	}
	@Override
	public void event() {
		super.event();
		// Listeners are set on every row, including rows initView may have hidden; onClick tells
		// them apart by view id.
		relative_AccountManagerActivity_heads.setOnClickListener(this);
		relative_AccountManagerActivity_nicks.setOnClickListener(this);
		relative_AccountManagerActivity_names.setOnClickListener(this);
		relative_AccountManagerActivity_emails.setOnClickListener(this);
		relative_AccountManagerActivity_updatepasswords.setOnClickListener(this);
		relative_AccountManagerActivity_phone.setOnClickListener(this);
}
	@Override
	protected void onResume() {
		super.onResume();
		//imgurl  Information
		String info_url = EvmevexConstants.MONITOR_HOST+EvmevexConstants.GET_USERINFO_URL;
		// Runs on every resume, so the head image is requested again after returning from the
		// camera, gallery or an editor screen.
		RequestManger.getUserInfoRequest("GET",info_url, openId, ui_head_handler, EvmevexConstants.GET_USER_INFO_SUCCESS, EvmevexConstants.GET_USER_INFO_FAIL);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_AccountManagerActivity_head:                                            //头像按钮
			// The dialog is kept so the crop branch of onActivityResult can dismiss it when the
			// photo flow ends.
			alert_dialog_update_head = EvmevexCustomDialog.updateHeadDialog(context, "修改头像", "拍照", "从相册中选择", 
					takePhotoListener, photoChooseListener);
			break;
		case R.id.relative_AccountManagerActivity_nick:                               //昵称按钮
			// Codes 3, 4 and 5 open the same editor screen, told apart by the nameTitle extra;
			// onActivityResult matches each result by the same code.
			Intent update_nick = new Intent(context,EvmevexNickNameMailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("nameTitle", "修改昵称");
			bundle.putString("openId", openId);
			update_nick.putExtras(bundle);
			startActivityForResult(update_nick,3);
			break;
		case R.id.relative_AccountManagerActivity_name:                            //姓名按钮
			Intent update_name = new Intent(context,EvmevexNickNameMailActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("nameTitle", "修改姓名");
			bundle2.putString("openId", openId);
			update_name.putExtras(bundle2);
			startActivityForResult(update_name,4);
			break;
		case R.id.relative_AccountManagerActivity_email:                         //邮件按钮
			Intent update_mail = new Intent(context,EvmevexNickNameMailActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("nameTitle", "修改邮箱");
			bundle3.putString("openId", openId);
			update_mail.putExtras(bundle3);
			startActivityForResult(update_mail,5);
			break;
		case R.id.relative_AccountManagerActivity_telephone:                   //手机按钮
			Intent telIntent = new Intent(context, EvmevexUpdateMoblieActivity.class);
			startActivityForResult(telIntent,6);
			break;
		case R.id.relative_AccountManagerActivity_updatepassword:               //修改密码按钮
			Intent pwd_Intent = new Intent(context,EvmevexUpdatePasswordActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putString("openId", openId);
			pwd_Intent.putExtras(bundle4);
			// Started without a result, since nothing on this screen displays the password.
			startActivity(pwd_Intent);
			break;
		default:
			break;
		}
	}
	
	/* **********************************以下用于修改头像 ↓               **********************************************/
	AlertDialog alert_dialog_update_head;
	//拍照监听
	View.OnClickListener takePhotoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When storage is mounted, the camera is told to write the photo to PHOTO_FILE_NAME in
			// the external storage root, the file the camera branch of onActivityResult crops;
			// otherwise no output file is given.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可用，存储照片文件
			if (hasSdcard()) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
			}

			startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
		}
	};
	
	// 从相册中选择监听
	View.OnClickListener photoChooseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch relies on data being non-null rather than on resultCode.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri, 120, 120);//裁剪图片
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {// 未拍照则不裁剪
			if (hasSdcard()) {
				File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile), 120, 120);// 裁剪图片
			} else {
				Toast.makeText(EvmevexAccountManagerActivity.this, "未找到存储卡,无法存储照片!",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// The crop screen returns the bitmap inline because crop sets return-data; if data
				// is null, this line throws inside the try, and the dialog is still dismissed
				// below.
				Bitmap bitmap = data.getParcelableExtra("data");// 裁剪结果图
				if (bitmap != null) {
					image_AccountManagerActivity_headimages.setImageBitmap(bitmap);
					// Save before posting message 1, because the upload thread reads the file at
					// path that saveBitmap writes here.
					saveBitmap(openId, bitmap);
					Message message = ui_head_handler.obtainMessage();
					message.what = 1;
					ui_head_handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//在这里对网络进行处理
			alert_dialog_update_head.dismiss();
		}
		// This block runs for every request code, including 0 to 2 above; only codes 3 to 6
		// together with RESULT_OK match a branch.
		if (data!=null) {
			// Each editor returns its new value under its own extra key.
			if (requestCode==3&&resultCode==RESULT_OK) {                              //更新昵称返回结果		
				   Bundle nick_extras = data.getExtras();;
				   String nik_name = nick_extras.getString("nikName");
				   nik_TextView.setText(nik_name);
			}
			if (requestCode==4&&resultCode==RESULT_OK) {                              //更新姓名返回结果
				   Bundle name_extras = data.getExtras();;
				   String  name= name_extras.getString("realName");
				   name_TextView.setText(name);
			}
			if (requestCode==5&&resultCode==RESULT_OK) {                              //更新邮箱返回结果
				   Bundle mail_extras = data.getExtras();;
				   String  mail= mail_extras.getString("email");
				   mail_TextView.setText(mail);
			}
			if (requestCode==6&&resultCode==RESULT_OK) {                              //更新电话返回结果
				   Bundle tele_extras = data.getExtras();
				   String  tele= tele_extras.getString("telephone");
				   tele_TextView.setText(tele);
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//判断是否插入SD卡
	private boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 剪切图片
	 */
	private void crop(Uri uri, int x, int y) {
		// Implicit crop intent: aspect 1:1 with outputX and outputY of 120 gives a square 120 x
		// 120 image, and return-data asks for it in the "data" extra that the PHOTO_REQUEST_CUT
		// branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);                       //X,Y表示剪切框的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", x);
		intent.putExtra("outputY", y);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection

		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	// 保存bitmap到本地
	public void saveBitmap(String bitName, Bitmap mBitmap) {
	    FileOutputStream fos = null;
	    // For bitName "abc" this gives .../mindeye/header_image/abc.jpg, replacing any earlier
	    // file; the path is recorded under imageName only if the open succeeds, since
	    // FileNotFoundException skips the put.
	    String fileName = Second_PATH + bitName + ".jpg";
	    Editor editor = preferences.edit();
	    try {
		fos = new FileOutputStream(fileName);
		// Quality 100 is the highest JPEG setting; compress writes through fos, which the finally
		// block flushes and closes.
		mBitmap.compress(CompressFormat.JPEG, 100, fos);
		editor.putString(imageName, fileName);
		editor.apply();
	    } catch (FileNotFoundException e) {
		e.printStackTrace();
	    } finally {
	      if (fos != null) {
		try {
		     fos.flush();
		     fos.close();
		   } catch (IOException e1) {
			e1.printStackTrace();
		   }
	    }
	}
}
	//获取图像   getimageUrl
	@SuppressLint("ShowToast") private Bitmap getDiskBitmap(String pathString) {
		// Decodes the file synchronously when it exists; otherwise it returns null at once and
		// starts MyAsyncTask on imgUrl from userInfo, whose onPostExecute sets the image later.
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				System.out.println("===imgUrl_zai===");
				bitmap = BitmapFactory.decodeFile(pathString);
			}else{
				System.out.println("===imgUrl_no_zai===");
				//开启子线程下载图片
				MyAsyncTask myAsyncTask = new MyAsyncTask();
				myAsyncTask.execute(imgUrl);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	/**
	 * Downloads the head image in doInBackground off the main thread, then shows it in
	 * onPostExecute on the main thread and saves it locally under openId through saveBitmap.
	 */
	class MyAsyncTask extends AsyncTask<String, Integer, Bitmap>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				// An IOException leaves bitmap null, which onPostExecute turns into the default
				// head drawable.
				bitmap = getBitmapFromNet(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if(bitmap !=null){
				System.out.println("===imgUrl===01_not_null");
				image_AccountManagerActivity_headimages.setImageBitmap(bitmap);
				saveBitmap(openId, bitmap);//从网络上加载到内存保存本地图片
			}else {
				System.out.println("===imgUrl===02_null");
				image_AccountManagerActivity_headimages.setImageResource(R.drawable.evmevex_image_head_image);
			}
		}
		
		/**
		 * Decodes the response stream directly; the inner finally closes the stream and the outer
		 * one disconnects even if decoding throws, and a body that is not an image makes
		 * decodeStream return null.
		 */
		private Bitmap getBitmapFromNet(String imgUrl) throws IOException{
			System.out.println("===imgUrl===00:"+imgUrl);
			URL url = new URL(imgUrl);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setDoInput(true);
			try {
				con.connect();
				//得到返回的数据，流形式的
				InputStream inputStream = con.getInputStream();
				try {
					return BitmapFactory.decodeStream(inputStream);
				} finally {
					inputStream.close();
				}
			} finally {
				con.disconnect();
			}
		}	
	}
}
