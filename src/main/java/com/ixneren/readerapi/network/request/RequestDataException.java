/*
 * Checked exception for a failed request, carrying a message and, optionally, the underlying
 * cause.
 */
package com.ixneren.readerapi.network.request;

/**
 * 请求失败(网络错误, 服务器错误或返回的数据无法解析)
 */
public class RequestDataException extends Exception {

    public RequestDataException(String message) {
        super(message);
    }

    public RequestDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
