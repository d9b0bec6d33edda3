/*
 * Read-only response with a nested ListenState. data can be null, so it has to be checked before
 * reading listenBookState, which is 0 when absent.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * 听书状态接口的应答: {"code":0,"data":{"bookId":"..","listenBookState":1}}, 1 为可听
 */
public class BookListenerStateInfo implements Serializable {
    private int code;
    private ListenState data;

    public int getCode() {
        return code;
    }

    public ListenState getData() {
        return data;
    }

    public static class ListenState implements Serializable {
        private String bookId;
        private int listenBookState;

        public String getBookId() {
            return bookId;
        }

        public int getListenBookState() {
            return listenBookState;
        }
    }
}
