/*
 * Mutable banner record that can be built field by field through setters as well as read. showType
 * reuses BoardType to say which banner layout it belongs to. Position, boardId and boardName tie
 * the banner to its place and its board.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * A banner of the featured page (big, small or in the carousel): its image and the route a click
 * opens.
 */
public class BoardBannerInfo implements Serializable {
    private int id;
    private String name;
    private String imageUrl;
    private String action;
    private int position;
    private BoardType showType;
    private int boardId;
    private String boardName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BoardType getShowType() {
        return showType;
    }

    public void setShowType(BoardType showType) {
        this.showType = showType;
    }

    /**
     * Returns boardId, the same field setBoardId writes, despite the different method names.
     */
    public int getBoardIds() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
}
