/*
 * Shows banner images in a pager that seems endless: getCount reports Integer.MAX_VALUE, and
 * instantiateItem folds any position back onto the banner list. Each page is a new ImageView that
 * loads the banner's head icon, is added to the container, and is returned as the page key.
 * destroyItem later removes that same view. Tapping a page opens a detail screen chosen by the
 * banner type code.
 */
package com.victor.zhongchou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.external.androidquery.util.ImageLoaderUtil;
import com.victor.zhongchou.AssessDetailActivity;
import com.victor.zhongchou.NewsDetailActivity;
import com.victor.zhongchou.ZhongChouDetailsActivity;
import com.misavan.appservice.model.custom.ModelCustomBannerSetting;
import com.misavan.webcommon.model.ModelType;

import java.util.List;

public class AdvAdapter extends PagerAdapter {

	private List<ModelCustomBannerSetting> artModelList;
	private Activity activity;

	public AdvAdapter(Activity activity,
			List<ModelCustomBannerSetting> artModelList) {
		this.activity = activity;
		this.artModelList = artModelList;
	}

	@Override
	public int getCount() {
		// This huge count lets the pager scroll very far in either direction. The real banner
		// index is worked out in instantiateItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps the pager position to a list index. With 3 banners, position 7 gives 7 % 3 = 1 and
		// position -1 gives -1 + 3 = 2. A single banner always maps to 0. The list must not be
		// empty, since the modulo divides by its size.
		int p = 0;
		if (artModelList.size() == 1) {
			p = 0;
		} else if (position < 0) {
			p = position + artModelList.size();
		} else {
			p = position % artModelList.size();
		}
		ImageView mImageView = new ImageView(activity);

		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtil.display(activity, artModelList.get(p).getHeadIcon()
				.getIcon(), mImageView);
		final ModelCustomBannerSetting modelCustom = artModelList.get(p);
		final ModelType modelType = modelCustom.getBannerSettingType();
		// The related number is passed on as a string, either as a financing id or as a report id,
		// depending on the type code.
		final String fincId = modelCustom.getRelatedNo() + "";
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code "financing" opens ZhongChouDetailsActivity with fincId. Code
				// "assessment.report" opens AssessDetailActivity with reportId. Code "new" opens
				// NewsDetailActivity with the banner URL. A null type or any other code leaves the
				// tap with no effect.
				if (modelType != null) {
					if ("financing"
							.equals(modelType.getCode())) {
						Intent intent = new Intent(activity,
								ZhongChouDetailsActivity.class);
						intent.putExtra("fincId", fincId);
						activity.startActivity(intent);
					} else if ("assessment.report".equals(modelType.getCode())) {
						Intent intent = new Intent(activity,
								AssessDetailActivity.class);
						intent.putExtra("reportId", fincId);
						activity.startActivity(intent);
					}else if("new".equals(modelType.getCode())) {
						Intent intent = new Intent(activity,NewsDetailActivity.class);
						intent.putExtra("url", modelCustom.getBannerUrl());
						activity.startActivity(intent);
					}

				}

			}
		});

		// The same view is returned as the page key, so the identity check in isViewFromObject
		// matches it.
		container.addView(mImageView);

		return mImageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so after a restore the pager builds its pages again from the list.
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
