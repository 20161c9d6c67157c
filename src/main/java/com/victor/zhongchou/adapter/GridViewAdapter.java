/*
 * Shows crowdfunding projects as cells. Each cell has a title, an optional abstract tip, a
 * progress bar and percentage, a status label, current and target funds, days left, a banner image
 * and a category name. Cells reuse a ViewHolder kept in the view tag. Tapping a cell opens
 * ZhongChouDetailsActivity with the project's fincId.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.external.androidquery.util.ImageLoaderUtil;
import com.victor.zhongchou.R;
import com.victor.zhongchou.ZhongChouDetailsActivity;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.product.ModelFinancingSimple;

import java.util.ArrayList;

/**
 * 众筹列表gridView的Adapter
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ModelFinancingSimple> goods;
	/**
	 * When true, the tip view is made visible and shows the abstract. When false, getView leaves
	 * the tip untouched.
	 */
	private boolean showTip;
	
	public GridViewAdapter(Context context, ArrayList dataList, boolean showTip) {
		mContext = context;
		this.showTip = showTip;
		goods = new ArrayList<ModelFinancingSimple>();
		// The caller's list itself is kept, so later changes to it show here after
		// notifyDataSetChanged.
		goods = dataList;
	}

	@Override
	public int getCount() {
		return goods != null ? goods.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.good_item_v, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (viewHolder == null || convertView == null) {
			System.out.println("null");
		}

		final ModelFinancingSimple model = goods.get(position);
		if (showTip) {
			viewHolder.tip.setVisibility(View.VISIBLE);
			viewHolder.tip.setText(model.getFincAbstract());
		}
		viewHolder.title.setText(model.getSubject());
		// The float progress rate is truncated for both the bar and the label. For example, 87.6
		// shows as 87 and "87%".
		viewHolder.process.setProgress(model.getProgressRate().intValue());
		viewHolder.percent.setText(model.getProgressRate().intValue() + "%");
		// The status comes from days left and progress. With more than 0 days it is "进行中" (in
		// progress), whatever the rate. With 0 or fewer days, a rate below 100 gives "已失败"
		// (failed) and 100 or more gives "已完成" (completed). For example, 0 days at 99.5 gives
		// failed.
		if (model.getEndDays() <= 0) {
			if (model.getProgressRate() < 100f) {
				viewHolder.status.setText("已失败");
			} else {
				viewHolder.status.setText("已完成");
			}
		} else {
			viewHolder.status.setText("进行中");
		}
		// The current fund is prefixed with the yuan sign. The target fund gets a "target funding"
		// label.
		viewHolder.money.setText("￥" + model.getCurrentFund());
		viewHolder.aim_money.setText("目标筹资:" + model.getPlanFund());
		viewHolder.days.setText(model.getEndDays() + "天");
		// The banner loads only when the icon object exists and its path is not empty according to
		// StringUtil.isNull.
		if (model.getBannerImageIcon() != null) {
			String icon = model.getBannerImageIcon().getIcon();
			if (!StringUtil.isNull(icon)) {
				ImageLoaderUtil.display(mContext, icon, viewHolder.goods_img);
			}
		}
		viewHolder.tv_type.setText(model.getClassify().getName());
		// The listener is set on every bind, so it captures this cell's current model.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ZhongChouDetailsActivity.class);
				intent.putExtra("fincId", model.getFincId() + "");
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Looks up all ten views once when a cell is inflated. Later binds of the recycled cell reuse
	 * them through the tag.
	 */
	class ViewHolder {
		public TextView title;
		public TextView tip;
		public ProgressBar process;
		public TextView percent;
		public TextView status;
		public TextView money;
		public TextView aim_money;
		public TextView days;
		public ImageView goods_img;
		public TextView tv_type;

		public ViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.title);
			tip = (TextView) convertView.findViewById(R.id.tip);
			process = (ProgressBar) convertView.findViewById(R.id.process);
			percent = (TextView) convertView.findViewById(R.id.percent);
			status = (TextView) convertView.findViewById(R.id.status);
			money = (TextView) convertView.findViewById(R.id.money);
			aim_money = (TextView) convertView.findViewById(R.id.aim_money);
			days = (TextView) convertView.findViewById(R.id.days);
			goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		}
	}
}
