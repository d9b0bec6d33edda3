/*
 * One volume of a table of contents: its id, name, a buyout value and its chapters.
 */
package com.obsalio.bookreader.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 目录中的一卷
 */
public class BookVolume implements Serializable {
    private String id;
    private String name;
    private int buyout;
    /**
     * Starts as an empty list, and setChapters replaces null with a new empty list, so getChapters
     * never returns null.
     */
    private List<BookChapter> chapters = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBuyout() {
        return buyout;
    }

    public void setBuyout(int buyout) {
        this.buyout = buyout;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters == null ? new ArrayList<BookChapter>() : chapters;
    }
}
