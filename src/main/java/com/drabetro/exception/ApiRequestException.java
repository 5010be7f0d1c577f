package com.drabetro.exception;

/**
 * A call to the server that could not be made or answered: no connection.
 */
public class ApiRequestException extends DataException {
	private static final long serialVersionUID = 1L;

	public ApiRequestException(Throwable cause) {
		super(cause);
	}
}
