/*
 * Drives a category column in which one row is highlighted as selected. Tapping a row records its
 * position, redraws the list, and passes the Handler given at construction a message with what set
 * to 1, arg1 set to the position and obj set to the ClassBean. Calling setList with true clears
 * the selection before the new data is shown.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.victor.zhongchou.R;
import com.victor.zhongchou.entity.ClassBean;

import java.util.List;

public class LeftClassAdapter extends MyBaseAdapter {


	private int selectPosition = -1;
	private boolean isUpdate = false;
	private Handler handler;

	public LeftClassAdapter(Context mContext, Handler handler) {
		super(mContext);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_radio, null);
			viewHolder = new ViewHolder(convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// a recycled row must carry the position it now shows
		viewHolder.rl_classes.setTag(position);
		// Only the row whose position equals selectPosition gets the highlight colour and
		// background; -1 highlights none.
		if (selectPosition == position) {
			viewHolder.text.setTextColor(mContext.getResources().getColor(
					R.color.color_title_icon));
			viewHolder.rl_classes.setBackgroundResource(R.drawable.class_bg);
		} else {
			viewHolder.text.setTextColor(mContext.getResources().getColor(
					R.color.black));
			viewHolder.rl_classes.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
		}
		viewHolder.rl_classes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag set on every bind, not from a captured variable,
				// so recycled rows report the right item.
				int id = (Integer) v.getTag();
				// Taps on the last row do nothing: the selection does not change and no message is
				// sent.
				if (id != alObjects.size() - 1) {
					setSelectPosition((Integer) v.getTag());
					Message msg = new Message();
					msg.arg1 = (Integer) v.getTag();
					msg.what = 1;
					msg.obj = alObjects.get(id);
					// handleMessage is called directly, so the handler's code runs at once on this
					// thread instead of being queued.
					LeftClassAdapter.this.handler.handleMessage(msg);
				}
			}
		});
		ClassBean bean = (ClassBean) alObjects.get(position);
		viewHolder.text.setText(bean.getText());
		return convertView;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// Redraws every row so the old highlight goes away and the new one appears.
		this.notifyDataSetChanged();
	}

	@Override
	public void setList(List<Object> alObjects, boolean isUpdate) {
		this.isUpdate = isUpdate;
		// With false, the current selection is kept across the new data.
		if (this.isUpdate)
			selectPosition = -1;
		super.setList(alObjects, true);
	}

	class ViewHolder {
		public TextView text;
		private RelativeLayout rl_classes;

		public ViewHolder(View convertView, int position) {
			text = (TextView) convertView.findViewById(R.id.classes);
			rl_classes = (RelativeLayout) convertView
					.findViewById(R.id.rl_classes);
			rl_classes.setTag(position);
		}
	}
}
