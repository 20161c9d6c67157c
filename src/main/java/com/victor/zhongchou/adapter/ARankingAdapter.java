/*
 * Lists award ranking rows, each showing a rank string and a nickname from ModelAwardRankingList
 * items kept in the inherited alObjects list. Callers append batches with setList and empty the
 * list with clear. setMore picks the colouring: when on, the row whose profile user id equals
 * Constants.userId is red and the others use the index bar colour; when off, every row uses the
 * my-rank colour. setMyARank stores one extra ranking row, which getView only reads to print a
 * debug line.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.victor.zhongchou.R;
import com.victor.zhongchou.util.Constants;
import com.misavan.appservice.model.game.ModelAwardRankingList;

import java.util.List;

public class ARankingAdapter extends MyBaseAdapter {



	public ARankingAdapter(Context mContext) {
		super(mContext);
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}


	/**
	 * Appends to the existing rows rather than replacing them. Passing boo as false skips the
	 * refresh, so several batches can be added before one notifyDataSetChanged.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo) {
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Chooses between the two colouring schemes in getView. It is false until setMore is called.
	 */
	private boolean isMore = false;
	public void setMore(boolean vlaue) {
		this.isMore = vlaue;
	}

	@Override
	public void clear() {
		this.alObjects.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return this.alObjects == null ? 0 : this.alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return this.alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView;
		// Inflates and looks up the two text views only for a new cell. A recycled cell brings its
		// MyView back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_deatil_ranking, null);
			myView = new MyView();
			myView.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
            myView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		ModelAwardRankingList data = (ModelAwardRankingList) this.alObjects.get(position);
		myView.tv_ranking.setText(data.getRankingStr());
		myView.tv_name.setText(data.getProfile().getNickname());
		if (myARank != null) {
			System.out.println(Constants.userId + " : " + myARank.getProfile().getUserId());
		}
		// Both branches set the colours on both views, because a recycled cell still carries the
		// colour from its last row.
		if (isMore) {
			// The profile id is turned into a string by concatenation, so an id of 42 matches a
			// Constants.userId of "42".
			if (Constants.userId.equals(data.getProfile().getUserId() + "")) {
				myView.tv_ranking.setTextColor(mContext.getResources().getColor(R.color.red));
				myView.tv_name.setTextColor(mContext.getResources().getColor(R.color.red));
			} else {
				myView.tv_ranking.setTextColor(mContext.getResources().getColor(R.color.index_bar_color));
				myView.tv_name.setTextColor(mContext.getResources().getColor(R.color.index_bar_color));
			}
		} else {
			myView.tv_ranking.setTextColor(mContext.getResources().getColor(R.color.color_my_rank));
			myView.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_my_rank));
		}
		return convertView;
	}

	public ModelAwardRankingList getMyARank() {
		return myARank;
	}

	public void setMyARank(ModelAwardRankingList myARank) {
		this.myARank = myARank;
	}
	private ModelAwardRankingList myARank = null;
	class MyView {
		TextView tv_ranking, tv_name;
	}
}
