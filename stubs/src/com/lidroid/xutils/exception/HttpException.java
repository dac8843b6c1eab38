// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the error HttpUtils reports.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    /** HTTP status code of a failed answer, or 0 when no answer came (connection error). */
    private int exceptionCode;

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
