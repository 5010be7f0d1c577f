package com.drabetro.exception;

/**
 * A reply of the server that is no JSON.
 */
public class ApiParseException extends DataException {
	private static final long serialVersionUID = 1L;

	public ApiParseException(Throwable cause) {
		super(cause);
	}
}
