package com.drabetro.exception;

/**
 * A call to the data service that failed: no connection, or a reply that is no JSON.
 */
public class DataException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataException(Throwable cause) {
		super(cause);
	}

	public DataException(String message) {
		super(message);
	}
}
