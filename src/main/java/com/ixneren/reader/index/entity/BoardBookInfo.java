/*
 * A search-result book as shown inside a board, adding the board type it belongs to and its
 * position within that board.
 */
package com.ixneren.reader.index.entity;

import com.ixneren.reader.search.SearchBookItem;

public class BoardBookInfo extends SearchBookItem {
    /**
     * 排名
     */
    private int rank;
    /**
     * board板块里子条目item所属类型
     */
    private BoardType boardType;
    private int position;

    public BoardType getBoardType() {
        return boardType;
    }

    public void setBoardType(BoardType boardType) {
        this.boardType = boardType;
    }

    /**
     * Overrides the parent's rank accessors so the rank is read from and written to this class's
     * own field.
     */
    @Override
    public int getRank() {
        return this.rank;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
