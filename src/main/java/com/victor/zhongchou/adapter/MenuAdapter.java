/*
 * Binds a popup menu list. createCellView inflates a row, createCellHolder keeps its single text
 * view, and bindData sets that text to the name of the ModelCustomDomainMin at the given position.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.victor.zhongchou.R;
import com.misavan.appservice.model.custom.ModelCustomDomainMin;

import java.util.ArrayList;

public class MenuAdapter extends CeeBaseAdapter {

	public MenuAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.menuitem = (TextView) cellView.findViewById(R.id.menuitem);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		// dataList must hold only ModelCustomDomainMin elements, or this cast fails.
		ModelCustomDomainMin model = (ModelCustomDomainMin) dataList
				.get(position);

		CategoryHolder holder = (CategoryHolder) h;
		holder.menuitem.setText(model.getName());
		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_menuitem, null);
		return cellView;
	}

	public class CategoryHolder extends CeeCellHolder {
		TextView menuitem;
	}
}
