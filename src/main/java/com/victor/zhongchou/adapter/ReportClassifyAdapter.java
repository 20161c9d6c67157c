/*
 * Adapter for survey categories, each shown by its name. Tapping a row records it as selected and
 * rebinds the rows so only that row is highlighted. It then passes the row's domainId to the
 * hosting ResearchReportActivity.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.victor.zhongchou.R;
import com.victor.zhongchou.ResearchReportActivity;
import com.victor.zhongchou.entity.CustomDomain;

import java.util.List;

/**
 * 调查问题分类的表格适配器。点击一个分类即选中它(高亮), 并把分类编号交给调查页。
 */
public class ReportClassifyAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null; getCount then reports 0, so no row is ever requested.
	 */
	private List<CustomDomain> list;
	/**
	 * -1 until the first tap, so at first no row is highlighted.
	 */
	private int selectPosition = -1;

	public ReportClassifyAdapter(Context context, List<CustomDomain> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// 没收到调查推送时分类列表为 null
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_classify, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_classify);
		final CustomDomain domain = list.get(position);
		name.setText(domain.getName());
		name.setTextColor(mContext.getResources().getColor(selectPosition == position
				? R.color.menu_class_selected : R.color.menu_class_no_select));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is stored before notifyDataSetChanged so the rebinding sees the
				// new position. The context cast requires the adapter to be created with a
				// ResearchReportActivity.
				selectPosition = position;
				notifyDataSetChanged();
				((ResearchReportActivity) mContext).setClassify(domain.getDomainId());
			}
		});
		return convertView;
	}
}
