/*
 * Mutable tag record in which only id lacks a setter. The id keeps whatever value the object was
 * filled with, while name, image, action and the owning board's id and name can be changed
 * afterwards.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * One picture tag of an image-tag board: its name, picture and the route a click opens.
 */
public class BoardTagInfo implements Serializable {
    private String id;
    private String name;
    private String image;
    private String action;
    /**
     * Id of the board this tag belongs to; 0 until set.
     */
    private int boardId;
    private String boardName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getBoardId() {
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
