/*
 * One entry on a board, with an id, board type, display name, image and target URL, a visibility
 * flag and a weight. Entries are compared by their entry id alone.
 */
package com.ixneren.reader.index.entity;

public class BoardEntry {
    private int entryId;
    private BoardType boardType;
    private String name;
    private String imageUrl;
    private String targetUrl;
    /**
     * visible defaults to false, so an entry built without setVisible(true) reads as hidden.
     */
    private boolean visible;
    /**
     * weight is a plain int; nothing in this class sorts by it.
     */
    private int weight;

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public BoardType getBoardType() {
        return boardType;
    }

    public void setBoardType(BoardType boardType) {
        this.boardType = boardType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries with the same id are equal whatever their other fields, e.g. two entries
        // both with id 0 are equal; null or any other type gives false.
        return obj instanceof BoardEntry && ((BoardEntry) obj).getEntryId() == entryId;
    }
}
