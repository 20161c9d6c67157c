/*
 * Shows the outcome of a payment from the "resultStatus" extra of the launching intent. The value
 * "9000" sets the success title and reveals the success image. Any other value, including a
 * missing extra, sets the failure title and reveals the failure layout. Leaving through the back
 * icon or the back key calls FoundationPayActivity.close() before this screen finishes.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PayResultActivity extends Activity {

	// 返回
	private ImageView iv_back;
	private TextView tv_head_name;// head_title

	private ImageView iv_result_success;// 支付成功

	private RelativeLayout rl_result_fail;// 支付失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foundation_result);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		findView();
		String status = getIntent().getStringExtra("resultStatus");
		// Comparing from the literal side means a missing extra (null) does not throw and falls
		// into the failure branch.
		if ("9000".equals(status)) {
			tv_head_name.setText(R.string.pay_success);
			iv_result_success.setVisibility(View.VISIBLE);
		} else {
			tv_head_name.setText(R.string.pay_fail);
			rl_result_fail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定控件
	 */
	private void findView() {
		// findView must run before init reads these fields, since the fields stay null until
		// assigned here.
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_head_name = (TextView) findViewById(R.id.tv_activity_title);
		iv_result_success = (ImageView) findViewById(R.id.iv_result_success);
		rl_result_fail = (RelativeLayout) findViewById(R.id.rl_result_fail);
		iv_back.setOnClickListener(clickListener);
	}

	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				FoundationPayActivity.close();
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the payment screen and finishes this one, and the default key
		// handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FoundationPayActivity.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
