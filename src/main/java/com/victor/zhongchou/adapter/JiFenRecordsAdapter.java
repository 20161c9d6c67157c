/*
 * Shows one of two histories, chosen by the constructor flag. With true, each element is a
 * ModelIntegralRecord and rows show points earned or spent. With false, each element is a
 * ModelSendFightSimple and rows show PK results that open a result screen when tapped. Both modes
 * share one row layout and holder, so every bind sets the title, time, icon and balance. setList
 * appends, clear empties, and setPkType only feeds the extra sent when a PK row is clicked.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.victor.zhongchou.PKNewResultActivity;
import com.victor.zhongchou.R;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.appservice.model.account.ModelIntegralRecord;
import com.misavan.appservice.model.game.ModelSendFightSimple;

import java.util.List;

public class JiFenRecordsAdapter extends MyBaseAdapter {

	/**
	 * Fixes the record mode for the adapter's lifetime; the list must hold only elements of the
	 * matching model type.
	 */
	private boolean type = true;

	public JiFenRecordsAdapter(Context mContext, boolean type) {
		super(mContext);
		this.type = type;
	}

	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public void setList(List<Object> alObjects, boolean boo) {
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
		// A null or empty list both give zero rows.
		return alObjects == null || alObjects.size() <= 0 ? 0 : alObjects
				.size();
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
		MyView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.jifen_record_item, null);
			holder = new MyView();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.balance = (TextView) convertView.findViewById(R.id.balance);
			convertView.setTag(holder);

		} else {
			holder = (MyView) convertView.getTag();
		}

		if (type) {
			// In points mode the source type gives the default title, and the create date is shown
			// through formatDateWhole.
			ModelIntegralRecord model = (ModelIntegralRecord) alObjects
					.get(position);
			holder.title.setText(model.getSourceType().getName());
			holder.time.setText(ZhongChouUtils.formatDateWhole(model
					.getCreateDate()));
			// Negative rewards use the fail colour, and anything else, including zero, uses the
			// win colour. For example, -20 shows "-20" in the fail colour and 15 shows "15" in the
			// win colour.
			if (model.getRewardValue() < 0) {
				holder.balance.setTextColor(mContext.getResources().getColor(
						R.color.text_fail_gren));
			} else {
				holder.balance.setTextColor(mContext.getResources().getColor(
						R.color.text_win_red));
			}
			holder.balance.setText(model.getRewardValue() + "");
			// The source type id picks the icon. For ids 4 and 6 the title becomes the record's
			// subject instead of the source type name set above.
			switch (model.getSourceType().getId()) {
			case 1:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_zc);
				break;
			case 2:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_wszy);
				break;
			case 3:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_wszy);
				break;
			case 4:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_pk);
				holder.title.setText(model.getSubject());
				break;
			case 5:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_qd);
				break;
			case 6:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_sh);
				holder.title.setText(model.getSubject());
				break;
			case 7:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_fx);
				break;
			case 8:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_fx);
				break;
			case 9:
				holder.icon.setBackgroundResource(R.drawable.user_gly_pk);
				break;
			case 10:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_dcbg);
				break;
			case 11:
				holder.icon.setBackgroundResource(R.drawable.user_jfjl_pk);
				
				break;
			case 12:
				holder.icon.setBackgroundResource(R.drawable.user_icon_jifen);
				break;
			case 13:
				holder.icon.setBackgroundResource(R.drawable.user_icon_jifen);
				break;	
			case 14:
				holder.icon.setBackgroundResource(R.drawable.point_foundation_icon);
				
				break;

			}

		} else {
			final ModelSendFightSimple model = (ModelSendFightSimple) alObjects
					.get(position);
			// A missing or empty declaration falls back to a fixed title.
			if (model.getEnounce() != null && !"".equals(model.getEnounce())) {
				holder.title.setText(model.getEnounce());
			} else {
				holder.title.setText("我是最强PK王");
			}
			holder.time.setText(ZhongChouUtils.formatDateWhole(model
					.getCreateDate()));
			// Only "victory" gets a plus sign and the win colour. Failure, tie and any other code
			// show the value with a minus sign in the fail colour and differ only in their icon.
			if ("victory".equals(model.getResultType().getCode())) {
				holder.balance.setText("+" + model.getPkValue());
				holder.icon.setBackgroundResource(R.drawable.user_pk_s);
				holder.balance.setTextColor(mContext.getResources().getColor(
						R.color.text_win_red));

			} else if ("failure".equals(model.getResultType().getCode())) {
				holder.balance.setText("-" + model.getPkValue());
				holder.balance.setTextColor(mContext.getResources().getColor(
						R.color.text_fail_gren));
				holder.icon.setBackgroundResource(R.drawable.user_pk_b);
			} else if ("tie".equals(model.getResultType().getCode())) {
				holder.balance.setText("-" + model.getPkValue());
				holder.balance.setTextColor(mContext.getResources().getColor(
						R.color.text_fail_gren));
				holder.icon.setBackgroundResource(R.drawable.user_pk_p);
			} else {
				holder.balance.setText("-" + model.getPkValue());
				holder.balance.setTextColor(mContext.getResources().getColor(
						R.color.text_fail_gren));
				holder.icon.setBackgroundResource(R.drawable.user_pk_d);
			}
			// The listener covers the whole row and captures this row's model; rows whose code is
			// not victory, failure or tie ignore taps.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("victory".equals(model.getResultType().getCode())
							|| "failure".equals(model.getResultType().getCode())
							|| "tie".equals(model.getResultType().getCode())) {
						Intent it = new Intent(mContext,
								PKNewResultActivity.class);
						it.putExtra("resultId", model.getResultId() + "");
						// pkType is read when the row is tapped, so a setPkType call made after
						// binding still takes effect.
						it.putExtra("pk_type", pkType);
						it.putExtra("back", true);// 后退
						mContext.startActivity(it);
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Stays 0 until setPkType is called; it is sent to the result screen under "pk_type".
	 */
	private int pkType = 0;

	public void setPkType(int type) {
		this.pkType = type;
	}

	/**
	 * Cached row views; one holder type serves both modes.
	 */
	class MyView {
		TextView title;
		TextView time;
		ImageView icon;
		TextView balance;
	}
}
