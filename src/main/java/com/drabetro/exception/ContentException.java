package com.drabetro.exception;

/**
 * Data that holds no content where one was asked for.
 */
public class ContentException extends Exception {
	private static final long serialVersionUID = 1L;

	public ContentException(String message) {
		super(message);
	}
}
