/*
 * Serializable paging state: the current page, the total number of pages and a separate lastPage
 * flag.
 */
package com.misavan.util.page;

import java.io.Serializable;

/**
 * 分页信息，页码从 1 开始。
 */
public class Pagination implements Serializable {

	private static final long serialVersionUID = -5528317903962347921L;

	/**
	 * 当前页
	 */
	private int curPage;

	/**
	 * 总页数
	 */
	private int maxPage;

	/**
	 * 是否最后一页
	 */
	private boolean lastPage;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getMaxPage() {
		return maxPage;
	}

	public void setMaxPage(int maxPage) {
		this.maxPage = maxPage;
	}

	/**
	 * The flag is stored independently, not derived from curPage and maxPage, so it reflects only
	 * what was set.
	 */
	public boolean isLastPage() {
		return lastPage;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

}
