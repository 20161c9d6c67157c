/*
 * Lists ranking entries in item_ranking rows, each showing the rank text and the player's
 * nickname. Like the other list adapters here, setList appends each batch to alObjects and clear
 * empties it. The isMore flag picks the text colours. When it is true, the current user's row is
 * red and every other row is the index bar colour. When it is false, every row uses the my-rank
 * colour. myVRank is only stored and returned for callers; getView does not read it.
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
import com.misavan.appservice.model.game.ModelVictoryRankingList;

import java.util.List;

public class VRankingAdapter extends MyBaseAdapter {
    /**
     * Selects the colour scheme in getView; only setMore changes it, and the list is not refreshed
     * when it does.
     */
    private boolean isMore = false;
    /**
     * Held for callers through its getter and setter; rows never show it.
     */
    private ModelVictoryRankingList myVRank;
    public VRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public void setAbsListView(AbsListView absListView) {
        this.absListView = absListView;
    }

    @Override
    public void setList(List<Object> alObjects, boolean isNotify) {
        // Appends, so callers clear() before reloading to avoid repeated rows.
        this.alObjects.addAll(alObjects);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        alObjects.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    public void setMore(boolean vlaue) {
        isMore = vlaue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, null);
            myView = new MyView();
            myView.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
            myView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        ModelVictoryRankingList data = (ModelVictoryRankingList) alObjects.get(position);
        myView.tv_ranking.setText(data.getRankingStr());
        myView.tv_name.setText(data.getProfile().getNickname());
        if (isMore) {
            // Constants.userId must be non-null here, since equals is called on it. The numeric
            // profile id is turned into a string, so an id of 42 matches a userId of "42" and that
            // row turns red.
            if (Constants.userId.equals(data.getProfile().getUserId() + "")) {
                myView.tv_ranking.setTextColor(mContext.getResources().getColor(R.color.red));
                myView.tv_name.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                myView.tv_ranking.setTextColor(mContext.getResources().getColor(R.color.index_bar_color));
                myView.tv_name.setTextColor(mContext.getResources().getColor(R.color.index_bar_color));
            }
        } else {
            // Outside more mode every row, including the user's own, gets the same colour.
            myView.tv_ranking.setTextColor(mContext.getResources().getColor(R.color.color_my_rank));
            myView.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_my_rank));
        }
        return convertView;
    }

    class MyView {
        TextView tv_ranking;
        TextView tv_name;
    }

    public ModelVictoryRankingList getMyVRank() {
        return myVRank;
    }

    public void setMyVRank(ModelVictoryRankingList myVRank) {
        this.myVRank = myVRank;
    }
}
