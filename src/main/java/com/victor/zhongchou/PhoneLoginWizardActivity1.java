/*
 * Runs the SMS verification-code step for phone registration, sign-in and password recovery.
 * onCreate wires a hidden EditText to six digit boxes and requests a code at once; confirm() then
 * sends either a password-recover or a code-check request. Every reply comes back through
 * DataModels into OnMessageResponse, which routes by URL path. A successful check leads to signup
 * or signon, a successful recovery leads to signon, and a successful signup or signon stores the
 * token and user id in Constants. Failed checks are counted in code_times, and the first failure
 * starts the five-minute MyCount countdown.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DeviceInfoHelper;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.webcommon.model.ModelJsonResult;
import com.misavan.webcommon.model.session.AccountSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PhoneLoginWizardActivity1 extends Activity implements
		BusinessResponses {
	private EditText et_code;
	private String code;
	private String phone;
	/**
	 * Digit boxes in display order: box i shows the (i+1)th typed character.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	private TextView tv_code1;
	private TextView tv_code2;
	private TextView tv_code3;
	private TextView tv_code4;
	private TextView tv_code5;
	private TextView tv_code6;
	/**
	 * Input length after the previous change; afterTextChanged compares it with the new length to
	 * tell deletion from typing.
	 */
	private int num = 0; // 记录上次输入的长度
	private DataModels dataModel;
	private Dialog mLoadingDialog;
	private TextView err;
	private TextView next;
	private TextView resent_code;
	private TextView down;
	private LinearLayout down_lay;
	private MyCount mc;
	/**
	 * Static, so one counter is shared by all instances; onCreate resets it to 0 for each new
	 * screen.
	 */
	private static int code_times = 0;
	/**
	 * "register" makes a successful check call signup; any other value, including null, calls
	 * signon.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_wizard_page1);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		// Replies to every request sent through dataModel arrive in OnMessageResponse on this
		// activity.
		dataModel.addResponseListener(this);
		code_times = 0;
		phone = getIntent().getStringExtra("phone");
		et_code = (EditText) findViewById(R.id.et_code);
		tv_code1 = (TextView) findViewById(R.id.tv_code1);
		tv_code2 = (TextView) findViewById(R.id.tv_code2);
		tv_code3 = (TextView) findViewById(R.id.tv_code3);
		tv_code4 = (TextView) findViewById(R.id.tv_code4);
		tv_code5 = (TextView) findViewById(R.id.tv_code5);
		tv_code6 = (TextView) findViewById(R.id.tv_code6);
		textViews.add(tv_code1);
		textViews.add(tv_code2);
		textViews.add(tv_code3);
		textViews.add(tv_code4);
		textViews.add(tv_code5);
		textViews.add(tv_code6);
		err = (TextView) findViewById(R.id.err);
		next = (TextView) findViewById(R.id.next);
		resent_code = (TextView) findViewById(R.id.resent_code);
		down = (TextView) findViewById(R.id.down);
		down_lay = (LinearLayout) findViewById(R.id.down_lay);
		type = getIntent().getStringExtra("type");
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				confirm();
			}
		});
		et_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int index = s.length();
				// Only the newest character is drawn, into the box at its position. Example:
				// typing the third digit gives length 3 and sets box index 2. Characters beyond
				// the sixth are not shown.
				if (index <= 6 && index > 0) {
					String str = s.toString().substring(index - 1, index);
					textViews.get(index - 1).setText(str);

				}
				// 表明是删除数字
				if (index != 0 && num > index) {
					updateTextView(index);
					// 表明已全部删除
				} else if (index == 0) {
					clearTextView();
				}
				// Must be updated last so the next change is compared against this length.
				num = index;
			}
		});
		// A code is requested as soon as the screen opens; sendAgain repeats the same request.
		codeSendParams(phone);
	}

	/**
	 * 修改数字的那个位置
	 * 
	 * @param index
	 */
	private void updateTextView(int index) {
		if (textViews != null && textViews.size() > 0) {
			// Walks down from the last box to index, so boxes before index keep their digits.
			for (int i = textViews.size() - 1; i >= index; i--) {
				textViews.get(i).setText("_");
			}
		}
	}

	/**
	 * 清除动态view
	 */
	private void clearTextView() {
		if (textViews != null && textViews.size() > 0) {
			for (TextView textView : textViews) {
				textView.setText("_");
			}
		}
	}

	/**
	 * 发验证码请求
	 * 
	 * @param phone
	 */
	private void codeSendParams(String phone) {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/verify/code/send?appid=YOUR_APP_ID";
		// A "pwd" extra of "1" marks the recovery flow and requests a recovery-type code. confirm
		// tests the same extra, so that code is later verified by resetPwd rather than
		// codeCheckParams.
		if("1".equals(getIntent().getStringExtra("pwd"))){
			params.put("pendingTypeCode", "password.recover.mobile");
		}else{
			params.put("pendingTypeCode", "auth.confirm.mobile");
		}
		params.put("authValue", phone);
		params.put("authValueTypeCode", "mobile");
		dataModel.doLoginAction(url, params);

	}

	/**
	 * 注册请求
	 */
	private void signup(String phone) {
		mLoadingDialog = DialogUtil.getLoadingDialog(
				PhoneLoginWizardActivity1.this, "正在注册，请稍后...");
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/auth/signup?appid=YOUR_APP_ID";
		params.put("authValue", phone);
		params.put("valueTypeCode", "mobile");
		// The device id serves as the account password. signon and resetPwd send the same value,
		// so the account can be signed into without a typed password.
		params.put("authPwd", DeviceInfoHelper.getDevId(this));
		dataModel.doLoginAction(url, params);
	}

	/**
	 * 登录请求
	 */
	private void signon(String phone) {
		mLoadingDialog = DialogUtil.getLoadingDialog(
				PhoneLoginWizardActivity1.this, "正在登录，请稍后...");
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/auth/signon?appid=YOUR_APP_ID";
		Log.i("TAG", "Constants.GETUI_CLIENT_ID==========" + Constants.GETUI_CLIENT_ID);
		params.put("devid", Constants.GETUI_CLIENT_ID);
		params.put("devsys", "android");
		params.put("authValue", phone);
		params.put("valueTypeCode", "mobile");
		params.put("authPwd", DeviceInfoHelper.getDevId(PhoneLoginWizardActivity1.this));
		dataModel.doLoginAction(url, params);
	}
	
	/**
	 * 重置密码请求
	 */
	private void resetPwd(String phone,String code) {
		// No loading dialog is shown here; a successful reply triggers signon, which shows one.
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/user/password/recover?appid=YOUR_APP_ID";
		params.put("authValue", phone);
		params.put("pendingTypeCode", "password.recover.mobile");
		params.put("authValueTypeCode", "mobile");
		params.put("verificationCode", code);
		params.put("newPassword", DeviceInfoHelper.getDevId(this));
		dataModel.doLoginAction(url, params);
	}

	/**
	 * 校验验证码请求
	 */
	private void codeCheckParams(String phone, String code) {
		mLoadingDialog = DialogUtil.getLoadingDialog(
				PhoneLoginWizardActivity1.this, "正在验证，请稍后...");
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/verify/code/check?appid=YOUR_APP_ID";
		params.put("authValue", phone);
		// Always checks against the auth.confirm.mobile type, matching the code requested when
		// "pwd" is not "1".
		params.put("pendingTypeCode", "auth.confirm.mobile");
		params.put("authValueTypeCode", "mobile");
		params.put("verificationCode", code);
		dataModel.doLoginAction(url, params);
	}

	/**
	 * 返回上一页
	 * 
	 * @param v
	 */
	public void back(View v) {
		this.finish();
	}

	/**
	 * 重发
	 * 
	 * @param v
	 */
	public void sendAgain(View v) {
		codeSendParams(phone);
	}

	/**
	 * 确认
	 */
	private void confirm() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_code.getWindowToken(), 0);
		code = et_code.getText().toString();
		// Only an entry of exactly six characters is sent; anything else shows a toast and no
		// request is made.
		if (code != null && !"".equals(code) && code.length() == 6) {
			if("1".equals(getIntent().getStringExtra("pwd"))){
				resetPwd(phone, code);
			}else{
				codeCheckParams(phone, code);
			}
		} else {
			Toast.makeText(PhoneLoginWizardActivity1.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// The dialog is dismissed before parsing so it closes whatever the reply holds.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult result = ModelJsonResult.fromJson(jsonStr);

		// If parsing yields null, nothing on screen changes.
		if (result != null) {
			// Each request kind is recognised by a path substring of the URL it was sent to.
			if (url.contains("/auth/signup")) {
				if (result.getCode() == 1) {
					sendBroadcast(new Intent("PHONE"));
					AccountSession session = result
							.getResult(AccountSession.class);
					Constants.token = session.getToken().getToken();
					Constants.userId = session.getUserId() + "";
					String flag = getIntent().getStringExtra("flag");
					if (!StringUtil.isNull(flag)) {
						// Only the flag "MY" opens MainTabActivity at TO_INDEX_ONE.
						// REORDER_TO_FRONT brings an existing instance forward instead of stacking
						// a new one.
						if ("MY".equals(flag)) {
							Intent intent = new Intent(
									PhoneLoginWizardActivity1.this,
									MainTabActivity.class);
							intent.putExtra("to_index", Constants.TO_INDEX_ONE);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
					}
					Toast.makeText(PhoneLoginWizardActivity1.this,
							result.getDesc(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PhoneLoginWizardActivity1.this,
							result.getDesc(), Toast.LENGTH_SHORT).show();
				}
				// The screen finishes after signup whether it succeeded or not, and the server
				// description is shown either way.
				finish();

			} else if (url.contains("/auth/signon")) {
				// A failed signon shows nothing and leaves the screen open.
				if (result.getCode() == 1) {
					AccountSession session = result
							.getResult(AccountSession.class);
					sendBroadcast(new Intent("PHONE"));
					sendBroadcast(new Intent("LOGIN"));
					Constants.token = session.getToken().getToken();
					Constants.userId = session.getUserId() + "";
					Constants.point=session.getIntegral();
					ZhongChouUtils.addDate(PhoneLoginWizardActivity1.this, session);
					String flag = getIntent().getStringExtra("flag");
					if (!StringUtil.isNull(flag)) {
						if ("MY".equals(flag)) {
							Intent intent = new Intent(
									PhoneLoginWizardActivity1.this,
									MainTabActivity.class);
							intent.putExtra("to_index", Constants.TO_INDEX_ONE);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						} 
					}
					Toast.makeText(PhoneLoginWizardActivity1.this,
							result.getDesc(), Toast.LENGTH_SHORT).show();
					finish();
				}
			} else if (url.contains("/verify/code/send")) {
				if (result.getCode() == 1) {
					// The result is cast to Boolean. true hides the resend link, and false shows
					// it so the user can ask again.
					boolean isSuc = (Boolean) result.getResult();
					if (isSuc) {
						resent_code.setVisibility(View.GONE);
					} else {
						resent_code.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(PhoneLoginWizardActivity1.this,
							result.getDesc(), Toast.LENGTH_SHORT).show();
				
					resent_code.setVisibility(View.VISIBLE);
				}
			}else if (url.contains("/user/password/recover")) {
				if (result.getCode()==1) {
					err.setVisibility(View.GONE);
					// After recovery the new password is the device id, so signon with that same
					// value logs in directly.
					signon(phone);
				}else{
					Toast.makeText(PhoneLoginWizardActivity1.this,
							result.getDesc(), Toast.LENGTH_SHORT).show();
				}
			} else if (url.contains("/verify/code/check")) {
				if (result.getCode() == 1) {
					boolean isSuc = (Boolean) result.getResult();
					if (isSuc) {
						if ("register".equals(type)) {
							signup(phone);
						} else {
							signon(phone);
						}

					} else {
						// A false check result is handled like an error code below. Only the first
						// failure hides the resend link and starts a 300000 ms countdown that
						// ticks every 1000 ms. Example: after the second failure the message reads
						// one chance left (3 - 2).
						code_times++;
						if (code_times == 1) {
							resent_code.setVisibility(View.GONE);
							down_lay.setVisibility(View.VISIBLE);
							if (mc == null) {
								mc = new MyCount(300000, 1000);
							}
							mc.start();
						}
						err.setVisibility(View.VISIBLE);
						err.setText("输入错误，您还有" + (3 - code_times) + "次机会");
						clearTextView();
						// From the third failure on, the remaining-chances message is hidden.
						if (code_times >= 3) {
							err.setVisibility(View.GONE);
						}
					}
				} else {
					// Same handling as a false check result: count, start the countdown on the
					// first failure, show remaining chances, and clear the boxes.
					code_times++;
					if (code_times == 1) {
						resent_code.setVisibility(View.GONE);
						down_lay.setVisibility(View.VISIBLE);
						if (mc == null) {
							mc = new MyCount(300000, 1000);
						}
						mc.start();
					}
					err.setVisibility(View.VISIBLE);
					err.setText("输入错误，您还有" + (3 - code_times) + "次机会");
					clearTextView();
					if (code_times >= 3) {
						err.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so its later ticks no longer update this activity's views.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Counts down while the resend link is hidden; onFinish shows the link again and hides the
	 * countdown row.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onTick(long millisUntilFinished) {
			// Only the minute and second fields of the remaining time are formatted. Example:
			// 299000 ms shows 04分59秒.
			Date date = new Date(millisUntilFinished);
			SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
			String str = sdf.format(date);
			down.setText(str);
		}

		@Override
		public void onFinish() {
			mc.cancel();
			resent_code.setVisibility(View.VISIBLE);
			down_lay.setVisibility(View.GONE);
		}
	}

}
