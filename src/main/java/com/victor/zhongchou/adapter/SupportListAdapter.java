/*
 * Shows reward-ratio tiers in support_list rows: the support range, the integral return ratio and
 * the number of supporters. Rows come from CeeBaseAdapter's dataList, read by position, and use
 * its mContext for inflation.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.victor.zhongchou.R;
import com.misavan.appservice.model.product.ModelRewardRatio;

import java.util.ArrayList;

public class SupportListAdapter extends CeeBaseAdapter {
	public SupportListAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.t1 = (TextView) cellView.findViewById(R.id.t1);
		holder.t2 = (TextView) cellView.findViewById(R.id.t2);
		holder.t3 = (TextView) cellView.findViewById(R.id.t3);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		// For startValue 10, endValue 100, returnIntegral 2 and supportUserNum 5, the three texts
		// become "支持 10~100", "积分比例 1:2" and "5位 ".
		ModelRewardRatio model = (ModelRewardRatio) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		holder.t1.setText("支持 " + model.getStartValue() + "~"
				+ model.getEndValue());
		holder.t2.setText("积分比例 1:" + model.getReturnIntegral());
		holder.t3.setText(model.getSupportUserNum() + "位 ");
		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView;
		cellView = LayoutInflater.from(mContext).inflate(R.layout.support_list,
				null);
		return cellView;
	}

	public class CategoryHolder extends CeeCellHolder {
		TextView t1;
		TextView t2;
		TextView t3;
	}
}
