/*
 * Shows the image from the "imageUrl" extra full screen in a TouchImageView, loaded through
 * ImageLoaderUtil; tapping the image closes the activity.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.external.androidquery.util.ImageLoaderUtil;
import com.victor.zhongchou.widget.TouchImageView;

public class BigImageActivity extends Activity implements View.OnClickListener {

	private TouchImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		ZhongChouApplication.getInstance().add(this);
		String path = getIntent().getStringExtra("imageUrl");
		imageView = (TouchImageView) findViewById(R.id.big_image);
		imageView.setOnClickListener(this);
		ImageLoaderUtil.display(this, path, imageView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The only view registered with this listener is the image, so a tap on it finishes the
		// activity.
		case R.id.big_image:
			this.finish();
			break;
		}

	}

}
