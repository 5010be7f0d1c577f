package com.drabetro.exception;

/**
 * A reply of the server that refuses the call; its message says why.
 */
public class ApiResponseException extends DataException {
	private static final long serialVersionUID = 1L;

	public ApiResponseException(String message) {
		super(message);
	}
}
