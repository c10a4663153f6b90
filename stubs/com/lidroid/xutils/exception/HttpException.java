// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException: failure of an HttpUtils request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	/** HTTP status of the failed answer, 0 when no answer came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
