/*
 * Best-seller book record in which only rank has a setter, so a rank can be assigned after the
 * list arrives while the other fields stay as received.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * One book of today's best-seller list (今日热销榜).
 */
public class BoardBigHotInfo implements Serializable {
    private String bookId;
    private String name;
    private String author;
    private String cover;
    private String summary;
    private String popularity;
    private int rank;

    public String getBookId() {
        return bookId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getSummary() {
        return summary;
    }

    public String getPopularity() {
        // A missing popularity reads as "0", so callers never get null here.
        return popularity == null ? "0" : popularity;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
