/*
 * Shows the replies to one feedback entry through the CeeBaseAdapter hooks. Each cell is inflated
 * from fb_reply_item. Its holder finds three text views, and bindData fills the content and the
 * formatted creation time from the ModelAuthFeedbackReply at the position.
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
import com.misavan.appservice.model.customer.ModelAuthFeedbackReply;

import java.util.ArrayList;

public class FeedbackReplyAdapter extends CeeBaseAdapter {

	public FeedbackReplyAdapter(Context context, ArrayList dataList) {
		super(context, dataList);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.reply_content = (TextView) cellView
				.findViewById(R.id.reply_content);
		holder.reply_role = (TextView) cellView.findViewById(R.id.reply_role);
		holder.reply_time = (TextView) cellView.findViewById(R.id.reply_time);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		// The list must hold ModelAuthFeedbackReply items, or this cast fails.
		ModelAuthFeedbackReply model = (ModelAuthFeedbackReply) dataList
				.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		holder.reply_content.setText(model.getContent());
		holder.reply_time.setText(ZhongChouUtils.formatDateWhole(model
				.getCreateDate()));
		return cellView;
	}

	@Override
	public View createCellView() {
		// mContext here is the field inherited from CeeBaseAdapter. This class declares none of
		// its own.
		View cellView = LayoutInflater.from(mContext).inflate(
				R.layout.fb_reply_item, null);
		return cellView;
	}

	public class CategoryHolder extends CeeCellHolder {
		TextView reply_content;
		TextView reply_time;
		TextView reply_role;
	}
}
