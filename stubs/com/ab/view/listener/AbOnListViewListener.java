/*
 * Small replacement for AbFrame's AbOnListViewListener (com.ab.view.listener): the callbacks of AbPullListView,
 * onRefresh after a pull down at the top, onLoadMore after a pull up at the bottom.
 */
package com.ab.view.listener;

public interface AbOnListViewListener {

	public void onRefresh();

	public void onLoadMore();
}
