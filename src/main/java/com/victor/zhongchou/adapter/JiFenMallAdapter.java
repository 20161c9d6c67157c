/*
 * Lists points-mall goods: getView inflates or recycles a row, fills it with the name, required
 * points, price and first image of a ModelGoodsSimple, and attaches two click handlers. The
 * exchange button checks the global login token and the cached point balance in Constants before
 * it opens the exchange screen. Tapping the top part opens the goods detail screen instead.
 * setList only appends items and clear is the only way to empty the list, so callers reload by
 * clearing first.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.external.androidquery.util.ImageLoaderUtil;
import com.victor.zhongchou.JiFenExchangeActivity;
import com.victor.zhongchou.PointDeatilActivity;
import com.victor.zhongchou.R;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.mall.ModelGoodsSimple;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.util.List;

public class JiFenMallAdapter extends MyBaseAdapter {

	public JiFenMallAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public void setList(List<Object> alObjects, boolean boo) {
		// Appends rather than replaces; passing false lets a caller add several batches and then
		// refresh the list once.
		this.alObjects.addAll(alObjects);
		if (boo)
			notifyDataSetChanged();
	}

	@Override
	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Each row is inflated once and its views are cached in the tag; later binds reuse them
		// through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.jifen_mall_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.jifen = (TextView) convertView.findViewById(R.id.jifen);
			viewHolder.jifen_val = (TextView) convertView
					.findViewById(R.id.jifen_val);
			viewHolder.value = (TextView) convertView.findViewById(R.id.value);

			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.exchange_now = (Button) convertView
					.findViewById(R.id.exchange_now);
			viewHolder.top_part = (LinearLayout) convertView
					.findViewById(R.id.top_part);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every element must be a ModelGoodsSimple, or this cast fails. The variable is final so
		// the click listeners below capture this row's goods.
		final ModelGoodsSimple model = (ModelGoodsSimple) alObjects.get(position);
		if (model != null) {
			viewHolder.name.setText(model.getName());
			viewHolder.jifen_val.setText("" + model.getEqualIntegral());
			viewHolder.value.setText("￥" + model.getPrice());
			if(model.getImageIcos()!=null && !model.getImageIcos().isEmpty()){
				ModelHeadIcon imgModel = model.getImageIcos().get(0);
				// The literal text "null" counts as an empty icon string, so no image load starts
				// for it.
				if (imgModel != null && !"".equals(imgModel.getIcon())&& !"null".equals(imgModel.getIcon())) {
					ImageLoaderUtil.display(mContext, imgModel.getIcon(), viewHolder.img);
				}
			}
			// Listeners are reassigned on every bind, so a recycled row acts on the goods it now
			// shows and not on the goods it showed before.
			viewHolder.exchange_now.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Without a token the user gets the login prompt and no exchange starts.
						if (StringUtil.isNull(Constants.token)) {
							HttpUtil.isLogin(mContext,Constants.TOAST_DESC_NOLOGIN, false);
						} else {
							// A point value of -1 skips the balance check. For example, with 50
							// points and goods needing 80 the toast shows; with -1 the exchange
							// screen opens.
							if (Constants.point != -1
									&& Constants.point < model
											.getEqualIntegral().intValue()) {
								Toast.makeText(mContext, "您的积分不足！",
										Toast.LENGTH_SHORT).show();
							} else {
								System.out.println("i" + model.getGoodsId());
								Intent intent = new Intent(mContext,JiFenExchangeActivity.class);
								// The goods id goes to the exchange screen as a string under
								// "jid".
								intent.putExtra("jid", model.getGoodsId() + "");
								mContext.startActivity(intent);
							}
						}
				}
			});

			viewHolder.top_part.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(model.getGoodsId());
					// The detail screen gets the same goods id as a string, under "g_id".
					mContext.startActivity(new Intent(mContext,PointDeatilActivity.class).putExtra("g_id", model.getGoodsId() + ""));
				}
			});

		}
		return convertView;

	}

	protected class ViewHolder {
		public TextView name;
		public TextView jifen;
		public TextView jifen_val;
		public TextView value;

		public ImageView img;
		public Button exchange_now;
		private LinearLayout top_part;

	}

}
