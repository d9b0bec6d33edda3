/*
 * A data holder that Gson fills from a server book object, read by the result and board lists
 * through getters and setters. The transient fields typeColorValue and rank are skipped by Gson
 * and set only in code. getTypeColor and getPopularity derive display values with fallbacks, so
 * callers need not check for missing data.
 */
package com.ixneren.reader.search;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * One book in a search result or board list, as the server's book item carries it (Gson field
 * names). BoardBookInfo extends it with its board place.
 */
public class SearchBookItem implements Serializable {
    /**
     * Field names must match the server's JSON keys, because Gson maps by name; renaming one
     * silently leaves it null.
     */
    private String bookId;
    private String name;
    private String author;
    private String cover;
    private String summary;
    private String words;
    private String type;
    private String categoryColor;
    /** A colour set in code (guess-you-like parses categoryColor itself); 0 = none. */
    private transient int typeColorValue;
    private String online;
    private String itemSetId;
    private String sceneId;
    private String context;
    private String status;
    private String grade;
    private String popularity;
    /**
     * Being an int, a missing boardId reads as 0.
     */
    private int boardId;
    private String boardName;
    /** transient: BoardBookInfo keeps its own rank, and Gson takes one field per name */
    private transient int rank;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    /**
     * Category names land in type, the same field Gson fills from "type" and getType returns.
     */
    public void setCategoryName(String categoryName) {
        this.type = categoryName;
    }

    public void setTypeColor(int color) {
        this.typeColorValue = color;
    }

    /** The category name shown in the type tag. */
    public String getType() {
        return type;
    }

    /** The category's colour ("#RRGGBB"), grey when the server gives none. */
    public int getTypeColor() {
        // A colour set in code wins over the server string. Because 0 means unset, setTypeColor(0)
        // falls back to categoryColor.
        if (typeColorValue != 0) {
            return typeColorValue;
        }
        if (!TextUtils.isEmpty(categoryColor)) {
            try {
                // A malformed string such as "#GGG" throws IllegalArgumentException and ends at
                // the grey default below.
                return Color.parseColor(categoryColor);
            } catch (IllegalArgumentException e) {
                // falls through to the default colour
            }
        }
        return 0xff999999;
    }

    /** "01" serialising, "03" finished. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    /** Readers online now. */
    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /** Recommendation tracking ids the server may send with a book (echoed in reports). */
    public String getItemSetId() {
        return itemSetId;
    }

    public void setItemSetId(String itemSetId) {
        this.itemSetId = itemSetId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /** Never null: the grid rows append a unit to it. */
    public String getPopularity() {
        // A missing value becomes "0", so the grid's unit suffix never shows after "null".
        return popularity == null ? "0" : popularity;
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

    public int getRank() {
        // Gson skips rank, so it stays 0 unless setRank was called.
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
