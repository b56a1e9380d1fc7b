/*
 * An API answer: code, msg and typed data; requestToken treats code 0 as success.
 */
package com.elmemex.base.baseclass;

public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "HttpResult(code=" + code + ", msg=" + msg + ", data=" + data + ")";
    }
}
