package com.drabetro.exception;

/**
 * A reply that holds no user (picture group, vote) or channel where one was asked for.
 */
public class DataException2 extends Exception {
	private static final long serialVersionUID = 1L;

	public DataException2(String message) {
		super(message);
	}
}
