/*
 * Mutable description of one board, built through setters: type chooses its layout and index its
 * order on the page. Every string stays null until set, and nameText has a getter only.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * One board (section) of the featured page: its id, title, layout type and the title's action
 * ("更多"/"换一换" and the route it opens). A board without a title is shown with enable false.
 */
public class BoardInfo implements Serializable {
    private int id;
    private String name;
    private String nameText;
    private BoardType type;
    /**
     * The only field with a default, so a board counts as enabled unless setEnable(false) is
     * called.
     */
    private boolean enable = true;
    private String actionName;
    private String action;
    /**
     * 0 until setIndex is called.
     */
    private int index;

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

    /** The subtitle under the name (3+3 boards). */
    public String getNameText() {
        return nameText;
    }

    public BoardType getType() {
        return type;
    }

    public void setType(BoardType type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /** The route the title's action opens ("client://...", a web address, or empty). */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** The board's place on the page (guess-you-like pages on from it). */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
