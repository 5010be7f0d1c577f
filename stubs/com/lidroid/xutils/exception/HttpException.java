package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2's HttpException: a download that failed. */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(Throwable cause) {
        super(cause);
    }
}
