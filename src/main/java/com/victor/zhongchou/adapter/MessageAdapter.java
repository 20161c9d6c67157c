/*
 * Binds message rows. createCellView inflates the row, createCellHolder keeps its title, content
 * and time views, and bindData fills them from the ModelMessageSimple at the position. The send
 * time is formatted through ZhongChouUtils.formatDateWhole.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.victor.zhongchou.R;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.appservice.model.customer.ModelMessageSimple;

import java.util.ArrayList;

public class MessageAdapter extends CeeBaseAdapter {

	public MessageAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.title = (TextView) cellView.findViewById(R.id.title);
		holder.content = (TextView) cellView.findViewById(R.id.content);
		holder.time = (TextView) cellView.findViewById(R.id.time);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		// Each element of dataList must be a ModelMessageSimple for this cast to succeed.
		ModelMessageSimple model = (ModelMessageSimple) dataList.get(position);

		CategoryHolder holder = (CategoryHolder) h;
		holder.title.setText(model.getSubject());
		holder.content.setText(model.getContent());
		holder.time
				.setText(ZhongChouUtils.formatDateWhole(model.getSendTime()));
		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = LayoutInflater.from(mContext).inflate(
				R.layout.message_item, null);
		return cellView;
	}

	/**
	 * Holds the three views found once per row, so bindData needs no further lookups.
	 */
	public class CategoryHolder extends CeeCellHolder {
		TextView title;
		TextView content;
		TextView time;
	}
}
