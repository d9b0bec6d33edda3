/*
 * Describes one section of a board page: an id, title and subtitle, the board type whose items it
 * shows, a sort order and a URL for a "more" link. It is a plain holder; no method here orders
 * sections or checks the URL.
 */
package com.ixneren.reader.index.entity;

public class BoardSection {
    private int sectionId;
    private String title;
    private String subtitle;
    private BoardType boardType;
    /**
     * sortOrder stays 0 when not set, so unset sections tie with each other on this field.
     */
    private int sortOrder;
    private String moreUrl;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public BoardType getBoardType() {
        return boardType;
    }

    public void setBoardType(BoardType boardType) {
        this.boardType = boardType;
    }


    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }
}
