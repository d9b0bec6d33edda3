/*
 * ErrorMsgException subtype that HttpHelper throws when a request fails at the protocol or I/O
 * level.
 */
package com.ixneren.readerapi.network;

/**
 * 网络连接出错
 */
public class NetErrorException extends ErrorMsgException {

    public NetErrorException(String message) {
        super(message);
    }
}
