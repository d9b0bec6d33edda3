/*
 * Getter-only ranking record. bdid is a long, the same type as the ItemBean ids of
 * BookRankingsClassificationBean, and books stays null unless filled.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One ranking of the billboard: its id (bdid), name, description and its top books.
 */
public class BillBoardInfo implements Serializable {
    private long bdid;
    private String name;
    private String desc;
    private List<BoardBookInfo> books;

    public long getBdid() {
        return bdid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<BoardBookInfo> getBooks() {
        return books;
    }
}
