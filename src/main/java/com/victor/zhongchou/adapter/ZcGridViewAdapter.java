/*
 * Feeds a list in which position 0 is a header row holding a nested SlidingDrawerGridView of
 * ClassBean categories, and every later position shows one ModelFinancingSimple from goods,
 * shifted down by one. getView picks one of two layouts through getItemViewType and reuses
 * convertView through its tag: a Holder for the header and a ViewHolder for items. The header's
 * LeftClassAdapter is built on the first header bind and refilled from views on every later one.
 * Callers set isUpdate and selectPosition before a redraw to decide whether that inner adapter
 * gets the stored selection back. Tapping an item row starts ZhongChouDetailsActivity with the
 * item's fincId.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.external.androidquery.util.ImageLoaderUtil;
import com.victor.zhongchou.R;
import com.victor.zhongchou.ZhongChouDetailsActivity;
import com.victor.zhongchou.entity.ClassBean;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.view.SlidingDrawerGridView;
import com.misavan.appservice.model.product.ModelFinancingSimple;

import java.util.ArrayList;

public class ZcGridViewAdapter extends BaseAdapter {
	/**
	 * Holds the very list the caller passed in, not a copy, and may be null; getCount then reports
	 * only the header row.
	 */
	private ArrayList<ModelFinancingSimple> goods;
	private Context mContext;
	private View headView = null;
	private boolean showTip;
	/**
	 * Category entries for the header grid; setViews appends to this list, so calling it twice
	 * with the same data shows every entry twice.
	 */
	private ArrayList<ClassBean> views = new ArrayList<ClassBean>();
	private AdapterView.OnItemClickListener itemCListener = null;
	/**
	 * Built on the first header bind that has categories, then kept and refilled on later binds.
	 */
	private LeftClassAdapter adapter;
	/**
	 * Passed to the inner adapter's setList; when false, the stored selectPosition is also
	 * restored on the inner adapter after the refill.
	 */
	private boolean isUpdate = true;
	private Handler handler;
	/**
	 * Starts at -1 and only reaches the inner adapter when isUpdate is false.
	 */
	private int selectPosition = -1;
	

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}


	public ArrayList<ClassBean> getViews() {
		return views;
	}

	public void setViews(ArrayList<ClassBean> views) {
		// Appends rather than replaces, so earlier entries stay in the list.
		this.views.addAll(views);
	}

	public ZcGridViewAdapter(Context mContext, ArrayList goods, boolean showTip) {
		this.mContext = mContext;
		this.showTip = showTip;
		this.goods = new ArrayList<ModelFinancingSimple>();
		// The list created on the line before is overwritten here, so goods ends up as the
		// caller's own list; a raw ArrayList is accepted without checking its element type.
		this.goods = goods;
	}

	public ZcGridViewAdapter(Context mContext, ArrayList goods,
			boolean showTip, AdapterView.OnItemClickListener itemCListener, Handler handler) {
		this.mContext = mContext;
		this.showTip = showTip;
		this.goods = new ArrayList<ModelFinancingSimple>();
		this.goods = goods;
		this.itemCListener = itemCListener;
		// The handler is only used when the header's LeftClassAdapter is created.
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Adds one row for the header, so 5 goods give 6 rows and a null list gives 1.
		return goods != null ? goods.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no item, so it returns null; position 3 maps to
		// goods.get(2).
		return position > 0 ? goods.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		// These two types must match getViewTypeCount below, so that a recycled header view is
		// never handed to an item row.
		return (position == 0) ? 0 : 1;
	}

	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// The header row is disabled only when headView is set; otherwise the base class decides.
		if (headView != null && position == 0)
			return false;
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		Holder head = null;
		final int type = getItemViewType(position);
		if (convertView == null) {

			if (type == 0) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_class, null);
				head = new Holder();
				head.gridLayout = (SlidingDrawerGridView) convertView
						.findViewById(R.id.grid_class);
				holder = null;
				convertView.setTag(head);

			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.good_item_v, null);
				holder = new ViewHolder(convertView);
				head = null;
				convertView.setTag(holder);
			}

		} else {
			// A recycled view always comes from the same view type, so its tag can be cast to the
			// holder that type created.
			if (type == 0) {
				head = (Holder) convertView.getTag();
				holder = null;

			} else {
				holder = (ViewHolder) convertView.getTag();
				head = null;
			}

		}

		if (type != 0) {
			final ModelFinancingSimple model = goods.get(position - 1);

			if (showTip) {
				holder.tip.setVisibility(View.VISIBLE);
				holder.tip.setText(model.getFincAbstract());

			}
			holder.title.setText(model.getSubject());
			holder.process.setProgress(model.getProgressRate().intValue());
			// intValue truncates the rate, so a rate of 99.6 fills the bar to 99 and shows "99%".
			holder.percent.setText(model.getProgressRate().intValue() + "%");
			// With no days left, the row shows failed if the rate is below 100 and complete
			// otherwise; with days left it shows in progress. For example, endDays 0 and rate 80
			// give failed, and endDays 0 and rate 100 give complete.
			if (model.getEndDays() <= 0) {
				if (model.getProgressRate() < 100) {
					holder.status.setText("已失败");
				} else {

					holder.status.setText("已完成");
				}
			} else {

				holder.status.setText("进行中");
			}
			holder.money.setText("￥" + model.getCurrentFund());
			holder.aim_money.setText("目标筹资:" + model.getPlanFund());
			holder.days.setText(model.getEndDays() + "天");
			if (null != model.getBannerImageIcon()) {
				String path = model.getBannerImageIcon().getIcon();
				if (!StringUtil.isNull(path)) {
					ImageLoaderUtil.display(mContext, path, holder.goods_img);
				}

			}
			// Assumes every model has a classify object; a null one throws here.
			holder.tv_type.setText(model.getClassify().getName());
			// A new listener is set on each bind, so a recycled row opens the item it shows now,
			// not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ZhongChouDetailsActivity.class);// 商品详情
					// The id is sent as a String by appending an empty string.
					intent.putExtra("fincId", model.getFincId() + "");
					mContext.startActivity(intent);

				}
			});

		} else {

			// The header is filled only when categories exist; otherwise the inflated header stays
			// empty.
			if (views.size() > 0) {

				if (adapter == null) {
					adapter = new LeftClassAdapter(mContext, handler);

				} 
				// The same inner adapter is set on whatever grid this header view holds, which may
				// be a recycled one.
				head.gridLayout.setAdapter(adapter);
				ArrayList<Object> myList = new ArrayList<Object>();
				for (int i = 0; i < views.size(); i++) {
					myList.add(views.get(i));
				}
				
				
				// Clearing first means the inner adapter holds exactly the current views after
				// setList.
				adapter.clear();
				adapter.setList(myList, isUpdate);
				if (!isUpdate) {
					adapter.setSelectPosition(selectPosition);
				}
			}

		}

		return convertView;
	}

	/**
	 * Tag for the header row, caching its nested grid.
	 */
	class Holder {

		public SlidingDrawerGridView gridLayout;
	}

	/**
	 * Tag for item rows, caching each child view once so rebinding avoids findViewById.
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
