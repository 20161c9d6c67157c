/*
 * Base for list adapters that keep their rows in alObjects. Subclasses only supply getView; count
 * and item come from that list, and the position is used as the id.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类, 数据放在 alObjects 里。setList(list) 替换全部数据,
 * setList(list, notify) 追加到现有数据之后(重新加载请先 clear())。
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context mContext;
	/**
	 * Owned by the adapter: setList copies the caller's items in and does not keep the passed
	 * list.
	 */
	protected List<Object> alObjects = new ArrayList<Object>();
	protected AbsListView absListView;

	public MyBaseAdapter(Context context) {
		this.mContext = context;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	public void setList(List<Object> alObjects) {
		this.alObjects.clear();
		this.alObjects.addAll(alObjects);
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing. With notify false, the caller must call notifyDataSetChanged
	 * itself before the list view reads the new count.
	 */
	public void setList(List<Object> alObjects, boolean notify) {
		this.alObjects.addAll(alObjects);
		if (notify)
			notifyDataSetChanged();
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
