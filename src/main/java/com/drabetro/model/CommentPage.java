package com.drabetro.model;

/**
 * Where a paged list stands: the page last loaded, the page size and the total on the server.
 */
public class CommentPage {
	private final int currentPage;
	private final int pageSize;
	private final int total;

	public CommentPage(int currentPage, int pageSize, int total) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.total = total;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotal() {
		return total;
	}

	public boolean hasNextPage() {
		return currentPage * pageSize < total;
	}
}
