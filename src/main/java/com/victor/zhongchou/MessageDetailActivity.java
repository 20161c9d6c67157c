/*
 * Shows one message from the intent extras "title", "time" and "content" without any request, and
 * registers with the application's page list so exit() can finish it.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 消息详情
 */
public class MessageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_page);
		ZhongChouApplication.getInstance().add(this);
		Intent it = getIntent();
		((TextView) findViewById(R.id.tv_activity_title)).setText("消息详情");
		((TextView) findViewById(R.id.tv_msg_title)).setText(it.getStringExtra("title"));
		((TextView) findViewById(R.id.tv_msg_time)).setText(it.getStringExtra("time"));
		((TextView) findViewById(R.id.tv_msg_content)).setText(it.getStringExtra("content"));
	}

	public void back(View v) {
		finish();
	}
}
