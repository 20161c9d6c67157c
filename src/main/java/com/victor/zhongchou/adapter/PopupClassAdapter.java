/*
 * Adapter for the category popup. Each item is a ModelCustomDomainMin shown by its name, and only
 * the row at selectPosition gets the selected colour.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.victor.zhongchou.R;
import com.misavan.appservice.model.custom.ModelCustomDomainMin;

/**
 * 分类弹出框的列表适配器, 每项是 ModelCustomDomainMin, 选中的一行高亮。
 */
public class PopupClassAdapter extends MyBaseAdapter {
	/**
	 * -1 means no row is selected, so all rows start with the unselected colour.
	 */
	private int selectPosition = -1;

	public PopupClassAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_class, null);
		}
		TextView tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
		// The colour is set on every bind, not only on inflate, so a recycled row loses any
		// earlier highlight.
		tv_item_name.setTextColor(mContext.getResources().getColor(selectPosition == position
				? R.color.menu_class_selected : R.color.menu_class_no_select));
		tv_item_name.setText(((ModelCustomDomainMin) alObjects.get(position)).getName());
		return convertView;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// Rebinding the visible rows moves the highlight to the new position.
		notifyDataSetChanged();
	}
}
