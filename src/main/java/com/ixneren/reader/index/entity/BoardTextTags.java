/*
 * Pairs a board id, fixed at construction, with that board's tag list.
 */
package com.ixneren.reader.index.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of a text-tag board; swapping a batch replaces them in place (matched by board id).
 */
public class BoardTextTags {
    private int boardId;
    private List<BoardTagInfo> tags;

    public BoardTextTags(int boardId, List<BoardTagInfo> tags) {
        this.boardId = boardId;
        // A null list becomes an empty one, so getTags right after construction is never null.
        // setTags stores null as given, and getCount then returns 0.
        this.tags = tags == null ? new ArrayList<BoardTagInfo>() : tags;
    }

    public int getBoardId() {
        return boardId;
    }

    public List<BoardTagInfo> getTags() {
        return tags;
    }

    public void setTags(List<BoardTagInfo> tags) {
        this.tags = tags;
    }

    public int getCount() {
        return tags == null ? 0 : tags.size();
    }
}
