/*
 * Base list adapter that builds each row once through createCellView and createCellHolder, keeps
 * the holder in the row's tag, and on every call passes row, holder and position to bindData. The
 * row returned by bindData is what the list displays.
 */
package com.external.cee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类: 子类建行视图(createCellView)、持有者(createCellHolder)并绑定数据(bindData)。
 * dataList 就是调用者的列表, 调用者改了它再 notifyDataSetChanged() 即可。
 */
public abstract class CeeBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected ArrayList dataList;

	public CeeBaseAdapter(Context context, ArrayList dataList) {
		this.mContext = context;
		this.dataList = dataList;
	}

	protected abstract CeeCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int position, View cellView,
			ViewGroup parent, CeeCellHolder holder);

	public abstract View createCellView();

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		CeeCellHolder holder;
		// A null cellView means there is no recycled row. A recycled row is expected to carry the
		// holder set here, so the cast only holds for rows this method created.
		if (cellView == null) {
			cellView = createCellView();
			holder = createCellHolder(cellView);
			cellView.setTag(holder);
		} else {
			holder = (CeeCellHolder) cellView.getTag();
		}
		// Reset on every bind, because a recycled holder still carries the position of the row it
		// showed before.
		holder.position = position;
		return bindData(position, cellView, parent, holder);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes when rows are inserted or removed before
		// it.
		return position;
	}

	public class CeeCellHolder {
		public int position;
	}
}
