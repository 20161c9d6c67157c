/*
 * List adapter for news rows. Each item in alObjects is a ModelCompanyNewsSimple, shown with its
 * icon, subject, abstract and release date. Clicking a row opens NewsDetailActivity with the
 * item's news URL. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.util.ImageLoaderUtil;
import com.victor.zhongchou.NewsDetailActivity;
import com.victor.zhongchou.R;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.appservice.model.product.ModelCompanyNewsSimple;

/**
 * 资讯列表适配器, 每项是 ModelCompanyNewsSimple。点击一行打开资讯详情页。
 */
public class NewAdapter extends MyBaseAdapter {

	public NewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is inflated; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.news_img);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.desc = (TextView) convertView.findViewById(R.id.news_desc);
			holder.time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast requires every item passed to setList to be a ModelCompanyNewsSimple.
		final ModelCompanyNewsSimple model = (ModelCompanyNewsSimple) alObjects.get(position);
		// Resetting to the placeholder first means a recycled row never keeps the previous item's
		// image when the new item has no icon or its image is still loading.
		holder.img.setImageResource(R.drawable.news_listimage);
		if (model.getIcon() != null) {
			ImageLoaderUtil.display(mContext, model.getIcon().getIcon(), holder.img);
		}
		holder.title.setText(model.getSubject());
		holder.desc.setText(model.getDomainAbstract());
		holder.time.setText(ZhongChouUtils.formatDate(model.getReleaseDate()));
		// The listener is replaced on each bind and captures the final model, so a recycled row
		// opens the item it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				intent.putExtra("url", model.getCompanyNewsUrl());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title, desc, time;
	}
}
