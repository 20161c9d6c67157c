/*
 * Lets the user edit a profile (nickname, sex, birthday and head icon) and submit it to the
 * server. Starting values arrive as Intent extras in onCreate and are shown by initUserInfo.
 * Bottom-menu and date-picker handlers change the fields. A picked, cropped or captured photo is
 * written to a JPEG, uploaded on a pool thread, and its returned fileId is stored through the
 * Handler on the UI thread. saveModify posts all values through DataModels, and OnMessageResponse
 * acts on the server's code.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.ImageLoaderUtil;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ThreadPoolUtils;
import com.victor.zhongchou.widget.CircleImageView;
import com.widget.time.JudgeDate;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;
import com.misavan.webcommon.model.ModelJsonResult;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户基本信息
 */
public class UserInfoActivity extends Activity implements BusinessResponses{
	private TextView birth,sex;
	private EditText name;
	private CircleImageView icon;
	private Dialog mMenuDialog;// 底部菜单框
	private View mMenuView;
	WheelMain wheelMain;
	@SuppressLint("SimpleDateFormat")
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//格式化时间格式
	/**
	 * Display text for sex; sex_code holds the "male"/"female" value that is sent to the server as
	 * genderCode.
	 */
	private String sex_val = "";
	private String sex_code = "";
	/**
	 * head_icon is used to display the icon and in the success broadcast, while headicon is sent
	 * as headIconFileId; a successful upload sets both to the new fileId.
	 */
	private String head_icon = "";
	private String headicon = "";
	private String birthday = "";
	private String nickname = "";
	
	private DataModels dataModel ;
	private Dialog mLoadingDialog;
	private File file;
	private String imagename;//上传的文件名
	/**
	 * Raw upload response body, written by the pool thread before it is handed to the Handler.
	 */
	private String stateJson;//图片上传后的返回类容
	/**
	 * Message codes that uploadfile sends to handler: success carries the response body in obj,
	 * and failure carries nothing.
	 */
	private final static int URL_UPLOAD_HEAD = 100;
	private final static int URL_UPLOAD_HEAD_FAIL= -100;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		// Registers this activity so that server replies to dataModel requests reach
		// OnMessageResponse.
		dataModel.addResponseListener(this);
		// Each extra is null when the caller did not supply it; initUserInfo checks each one with
		// StringUtil.isNull before applying it.
		sex_code = getIntent().getStringExtra("sex_code");
		sex_val = getIntent().getStringExtra("sex");
		birthday = getIntent().getStringExtra("birth");
		head_icon = getIntent().getStringExtra("head_icon");
		headicon = getIntent().getStringExtra("headicon");
		nickname = getIntent().getStringExtra("nickname");
		name = (EditText) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);
		icon = (CircleImageView) findViewById(R.id.icon);
		birth = (TextView) findViewById(R.id.birth);
		mLoadingDialog=DialogUtil.getLoadingDialog(this, "正在上传...");
		initUserInfo();
	}
	
	/*
	 * 初始化用户基本信息
	 */
	private void initUserInfo() {
		if(!StringUtil.isNull(head_icon))
			ImageLoaderUtil.displayHead(this,head_icon,icon);
		if(!StringUtil.isNull(nickname))
			name.setText(nickname);
		if(!StringUtil.isNull(sex_val))
			sex.setText(sex_val);
		
		if(StringUtil.isNull(birthday)){
			birth.setText("");
		}else{
			birth.setText(birthday);
		}
	}

	/*
	 * 选择日期
	 */
	public void chooseBirth(View v){
		// A new picker view and WheelMain are built on every call, so the wheel always starts from
		// the current birth text.
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker,null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time =birth.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// The wheel starts at the shown birthday only when the text parses as yyyy-MM-dd; an empty
		// or malformed value leaves the calendar at the current date.
		if(JudgeDate.isDate(time, "yyyy-MM-dd")){
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed to initDateTimePicker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year,month,day);
		new AlertDialog.Builder(UserInfoActivity.this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Formatting and reparsing the current time drops the time of day, so
							// now is today's midnight. A pick of today compares equal and is
							// accepted, while tomorrow is later and is rejected with a toast.
							Date now = dateFormat.parse(dateFormat.format(new Date()));
							Date val = dateFormat.parse(wheelMain.getTime());
							if(val.getTime()>now.getTime()){
								Toast.makeText(UserInfoActivity.this, "请选择有效时间", Toast.LENGTH_SHORT).show();
							}else{
								birth.setText(wheelMain.getTime());
							}
						} catch (Exception e) {
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.show();
	}
	
	/*
	 * 保存信息
	 */
	public void saveModify(View v){
		nickname = name.getText().toString();
		birthday = birth.getText().toString();
		// An empty birthday is sent as an empty string.
		if(StringUtil.isNull(birthday)){
			birthday = "";
		}
		if(StringUtil.isNull(nickname)){
			Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			Map<String,String> params = new HashMap<String,String>();
			// Profile fields go out as form parameters together with the shared token; complete is
			// always "false" from this screen.
			String url ="http://203.0.113.10:8080/user/profile/modify?appid=YOUR_APP_ID";
			params.put("token", Constants.token);
			params.put("nickname",nickname);
			params.put("genderCode", sex_code);
			params.put("headIconFileId", headicon);
			params.put("birthday", birthday);
			params.put("complete", "false");
			// The reply to this request arrives in OnMessageResponse, matched by the
			// "/user/profile/modify" path.
			dataModel.doLoginAction(url, params);
		}
	}
	
	/*
	 * 返回
	 */
	public void back(View v){
		finish();
	}
	
	/*
	 * 底部菜单
	 */
	public void chooseSex(View v){
		// Each call inflates a new mMenuView. A dialog is built around it unless one is already
		// showing, and every button handler nulls mMenuDialog after dismissing it so the next call
		// builds again.
		initBottomMenu();
		if (mMenuDialog == null || !mMenuDialog.isShowing()) {
			mMenuDialog = DialogUtil.getMenuDialog(this, mMenuView);
		}
		mMenuDialog.show();
	}
	
	/*
	 * 修改用户头像
	 */
	public void modifyHeadIcon(View v){
		initChooseHeadMenu();
		if (mMenuDialog == null || !mMenuDialog.isShowing()) {
			mMenuDialog = DialogUtil.getMenuDialog(this, mMenuView);
		}
		mMenuDialog.show();
	}
	
	/*
	 * 初始化头像菜单栏
	 */
	private void initChooseHeadMenu() {
		// Both menus share the bottom_ios_menu layout and differ only in button labels and
		// handlers.
		mMenuView = getLayoutInflater().inflate(R.layout.bottom_ios_menu, null);
		Button menu1 = (Button) mMenuView.findViewById(R.id.menu1);
		Button menu2 = (Button) mMenuView.findViewById(R.id.menu2);
		
		menu1.setText("本地图片");
		menu2.setText("拍照");
		menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 1 is a gallery pick; onActivityResult sends its Uri on to cropping
				// instead of uploading it directly.
				startActivityForResult(intent, 1);
				
				if (mMenuDialog != null && mMenuDialog.isShowing()) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}
			}
		});
		menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		        // Request code 2 is a camera capture; onActivityResult reads the returned bitmap
		        // from the "data" extra.
		        startActivityForResult(intent, 2);
				
				if (mMenuDialog != null && mMenuDialog.isShowing()) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}
			}
		});
		Button menu_cal = (Button) mMenuView.findViewById(R.id.menu_cal);
		menu_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMenuDialog != null && mMenuDialog.isShowing()) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}
			}
		});
	
	}

	/*
	 * 底部选择性别菜单
	 */
	private void initBottomMenu() {
		mMenuView = getLayoutInflater().inflate(R.layout.bottom_ios_menu, null);
		Button menu1 = (Button) mMenuView.findViewById(R.id.menu1);
		
		Button menu2 = (Button) mMenuView.findViewById(R.id.menu2);
		menu1.setText("男");
		menu2.setText("女");
		menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex.setText("男");
				sex_code="male";
				if (mMenuDialog != null && mMenuDialog.isShowing()) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}
			}
		});
		menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex.setText("女");
				sex_code="female";
				if (mMenuDialog != null && mMenuDialog.isShowing()) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}
			}
		});
		Button menu_cal = (Button) mMenuView.findViewById(R.id.menu_cal);
		menu_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMenuDialog != null && mMenuDialog.isShowing()) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}
			}
		});
	
	}
	
	
	/*
	 * 相册或者相机回调
	 */
	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
				mLoadingDialog.show();	
			}
			// Request codes: 1 is a gallery pick, forwarded to startPhotoZoom, which comes back as
			// 3; 2 is a camera shot; 3 is the crop result. Cases 2 and 3 share one path.
			switch (requestCode) {
			case 1:
				Uri uri = data.getData();
				startPhotoZoom(uri);//裁减相片, 裁剪完成后再上传
				// The return skips the upload below, because the crop result will re-enter this
				// method with code 3.
				return;
			case 2:
			case 3:
				Bitmap photo = data.getExtras().getParcelable("data");  
                BitmapDrawable bd = new BitmapDrawable(getResources(), photo);  
                icon.setImageDrawable(bd);
                // storeInSD sets the file field that uploadfile reads on the next step, so it has
                // to run first.
                storeInSD(photo);
				break;
			}

			uploadfile(file);
		}
	}
	
	/*
	 * 裁剪图片大小
	 */
	public void startPhotoZoom(Uri uri) {        
        // Asks the system crop activity for a 1:1 crop scaled to 150x150. With return-data set to
        // true the bitmap comes back in the "data" extra under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1); 
        intent.putExtra("aspectY", 1); 
        intent.putExtra("outputX", 150);  
        intent.putExtra("outputY", 150); 
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, 3); 
    }  
	
	/*
	 * 保存在SD卡上
	 */
	@SuppressLint("SdCardPath")
	private void storeInSD(Bitmap bitmap) {
	    File file1  = new File("/mnt/sdcard/headimage/");
	    if(!file1.exists()){
	        file1.mkdirs();
	    }
	    // The file name uses only the yyyy-MM-dd date, for example head_<date>.jpg. A second photo
	    // on the same day reuses that name, and FileOutputStream overwrites the earlier content.
	    String prefix = dateFormat.format(new Date());
	    imagename = "head_" + prefix + ".jpg";
	    file = new File(file1,imagename);
	    try {
	        // createNewFile returns false when the file already exists, and writing continues
	        // regardless.
	        file.createNewFile();
	        
	            FileOutputStream fos = new FileOutputStream(file);
	            // JPEG quality 50 keeps the upload small; the file is closed before the upload
	            // reads it.
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
	            fos.flush();
	            fos.close();
	      
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	/*
	 * 上传图片到服务器
	 */
	public void uploadfile(final File files) {
		// Networking runs on a pool thread, and its outcome goes back to the UI thread only
		// through handler messages.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				String targetURL = null;
				try {
					targetURL = "http://203.0.113.10:8080/file/upload/image?appid=YOUR_APP_ID";
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				PostMethod filePost = new PostMethod(targetURL);
				try {
					File targetFile = new File(files.getAbsolutePath().toString());
					// The multipart part is named after the file, so the server receives
					// head_<date>.jpg as both part name and file name.
					Part[] parts = { new FilePart(targetFile.getName(), targetFile) };
					filePost.setRequestEntity(new MultipartRequestEntity(parts,filePost.getParams()));
					HttpClient client = new HttpClient();
					// A proxy is applied only when the http.proxyHost system property is set;
					// http.proxyPort is then parsed as its port.
					if (System.getProperty("http.proxyHost") != null) client.getHostConfiguration().setProxy(System.getProperty("http.proxyHost"), Integer.parseInt(System.getProperty("http.proxyPort")));
					// A 10000 ms limit applies to opening the connection only.
					client.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
					int status = client.executeMethod(filePost);
					stateJson = filePost.getResponseBodyAsString();
					System.out.println(stateJson+"回传的图片路径--》");
					Log.i("TAG", status + "*********" + HttpStatus.SC_OK);
					// Only HTTP 200 counts as success; any other status, and any exception thrown
					// below, post URL_UPLOAD_HEAD_FAIL.
					if (status == HttpStatus.SC_OK) {
						Message msg = new Message();
						msg.what = URL_UPLOAD_HEAD;
						msg.obj = stateJson;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(URL_UPLOAD_HEAD_FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(URL_UPLOAD_HEAD_FAIL);
				}
			}
		};
		ThreadPoolUtils.execute(run);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case URL_UPLOAD_HEAD:				// 上传图片的返回参数
				String result = (String) msg.obj;
				if (mLoadingDialog != null&& mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				try {
					if(result!=null&&!"".equals(result)){
						// Cuts the body from the first "{" to the last "}" inclusive, which drops
						// any text around the JSON object.
						result = result.substring(result.indexOf("{"),result.lastIndexOf("}")+1);
						JSONObject jo = new JSONObject(result);
						// Only code 1 counts as success. The fileId from result then replaces both
						// icon fields so that saveModify sends it; imageUrl is read but not used.
						if(jo.optInt("code")==1){
							JSONObject jObj = jo.getJSONObject("result");
							String image_path = jObj.optString("fileId");
							String imageUrl = jObj.optString("imageUrl");
							if(image_path!=null&&!"".equals(image_path)){
								headicon = image_path;
								head_icon = image_path;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		case URL_UPLOAD_HEAD_FAIL:
			// This toast is the only failure feedback; the loading dialog is dismissed only in the
			// success case.
			Toast.makeText(UserInfoActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
			break;
		}
	}
};
	
	/*
	 * 设置用户基本信息
	 */
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status) throws JSONException {
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// Replies are filtered by URL because dataModel may deliver responses for other requests
		// to this listener.
		if(url.contains("/user/profile/modify")&&modelJsonResult!=null){
			if(modelJsonResult.getCode() == 1){
				// On code 1, an Intent with action "USER" is broadcast carrying the new nickname
				// and head_icon, and then the activity closes.
				sendBroadcast(new Intent("USER").putExtra("nickname", nickname).putExtra("headicon", head_icon));
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				finish();
			}else if(modelJsonResult.getCode() == -2){
				// Code -2 is passed to HttpUtil.isLogin with the server's description; any other
				// code only shows that description.
				HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
			}else{
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
			
	}
	
	
}
