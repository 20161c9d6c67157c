/*
 * Serializable page of results: a Pagination giving the paging position, plus the rows of type T,
 * both plain properties.
 */
package com.misavan.util.page;

import java.io.Serializable;
import java.util.List;

/**
 * 一页数据：分页信息和本页的行。
 */
public class PageRows<T> implements Serializable {

	private static final long serialVersionUID = 2317480596620413788L;

	/**
	 * 分页信息
	 */
	private Pagination page;

	/**
	 * 本页数据
	 */
	private List<T> rows;

	public Pagination getPage() {
		return page;
	}

	public void setPage(Pagination page) {
		this.page = page;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

}
