/*
 * Lists the user's feedback entries through the CeeBaseAdapter hooks. createCellView inflates
 * fb_item and createCellHolder finds the content and time views. bindData fills them from the
 * ModelAuthFeedback at the position and makes a tap open FeedbackDetailActivity with that entry's
 * id.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.victor.zhongchou.FeedbackDetailActivity;
import com.victor.zhongchou.R;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.appservice.model.customer.ModelAuthFeedback;

import java.util.ArrayList;

public class FeedbackAdapter extends CeeBaseAdapter {

	private Context mContext;

	public FeedbackAdapter(Context context, ArrayList dataList) {
		super(context, dataList);
		mContext = context;
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.content = (TextView) cellView.findViewById(R.id.content);
		holder.time = (TextView) cellView.findViewById(R.id.time);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		CategoryHolder holder = (CategoryHolder) h;
		final ModelAuthFeedback model = (ModelAuthFeedback) dataList
				.get(position);
		holder.content.setText(model.getContent());
		// The creation date is shown in the form that ZhongChouUtils.formatDateWhole produces.
		holder.time.setText(ZhongChouUtils.formatDateWhole(model
				.getCreateDate()));
		// The id is turned into a string before the listener is made. The listener is set again on
		// every bind, so a recycled cell opens the entry it now shows.
		final String fid = "" + model.getId();
		cellView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						FeedbackDetailActivity.class);
				intent.putExtra("fid", fid);
				mContext.startActivity(intent);
			}
		});
		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = LayoutInflater.from(mContext).inflate(
				R.layout.fb_item, null);
		return cellView;
	}

	public class CategoryHolder extends CeeCellHolder {
		TextView content;
		TextView time;
	}

}
