/*
 * Holds paging state for a list: current page and offset start at zero and the page size comes
 * from the constructor. Plain accessors read and write each field with no checks.
 */
package com.alibaba.wireless.cdk.ui.listview.utils;

/**
 *
 * 页面信息缓存
 * 
 */
public class PageInfo {

	private int currentPage = 0;
	private int offset = 0;
	private int pageSize = 0;

	public PageInfo(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

}
