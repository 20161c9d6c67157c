/*
 * Image carousel for a financing detail page. It reports Integer.MAX_VALUE pages and maps each
 * page to an image by position modulo the list size, loading that image's URL into a new
 * ImageView.
 */
package com.victor.zhongchou.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.external.androidquery.util.ImageLoaderUtil;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.util.List;

/**
 * 众筹项目详情的图片轮播。页数近乎无限, 页号对图片数取模。
 */
public class DeatilAdvAdapter extends PagerAdapter {

	private Activity activity;
	private List<ModelHeadIcon> images;

	public DeatilAdvAdapter(Activity activity, List<ModelHeadIcon> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The position wraps around the list; with 3 images, position 7 shows index 1. The images
		// list must be non-empty, because a size of 0 makes the modulo throw ArithmeticException.
		String url = images.get(position % images.size()).getIcon();
		ImageView mImageView = new ImageView(activity);
		// FIT_XY stretches each image to the page bounds without keeping its aspect ratio.
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtil.display(activity, url, mImageView);
		container.addView(mImageView);
		return mImageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
