/*
 * Reuses the store's paging and book types: DataBean is a BookStoreListBean.PageBean of
 * DataListBean, and each DataListBean adds only a rank to the store's book fields.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a ranking's books (the server's rankList answer).
 */
public class BookRankingsListBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /** One page of a ranking's books. */
    public static class DataBean extends BookStoreListBean.PageBean<DataBean.DataListBean> {

        /** A ranked book. */
        public static class DataListBean extends BookStoreListBean.DataListBean {
            /**
             * Read-only place of the book in the ranking; 0 when absent.
             */
            private int rank;

            public int getRank() {
                return rank;
            }
        }
    }
}
