/*
 * Serializable volume of a book with its chapter list. id and buyout have no setters, so they are
 * only filled when the object is built by JSON parsing, as in VolumeListBean.parseJson.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 书的一卷, 含本卷的章节
 */
public class Volume implements Serializable {
    private String id;
    private String name;
    private int buyout;
    private List<Chapter> chapters;

    public String getId() {
        return id;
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

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}
