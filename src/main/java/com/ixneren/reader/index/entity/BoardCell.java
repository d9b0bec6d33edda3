/*
 * Describes one cell of a board grid: its type, which the constructor requires, plus an id, name,
 * image, link URL and row and column placement. Every other field starts at zero or null until its
 * setter is called.
 */
package com.ixneren.reader.index.entity;

public class BoardCell {
    private int cellId;  //添加板块ID
    private String cellName; //添加板块名称
    /**
     * cellRow and cellColumn together place the cell; both stay 0 if never set.
     */
    private int cellRow;
    private String cellImage;
    private String cellUrl;
    private int cellColumn;  //第几列
    /**
     * The only constructor sets this, so every cell has a type from the start, though the setter
     * can still change it later.
     */
    private int cellType;

    public BoardCell(int cellType) {
        this.cellType = cellType;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public int getCellRow() {
        return cellRow;
    }

    public void setCellRow(int cellRow) {
        this.cellRow = cellRow;
    }

    public String getCellImage() {
        return cellImage;
    }

    public void setCellImage(String cellImage) {
        this.cellImage = cellImage;
    }

    public String getCellUrl() {
        return cellUrl;
    }

    public void setCellUrl(String cellUrl) {
        this.cellUrl = cellUrl;
    }

    public int getCellColumn() {
        return cellColumn;
    }

    public void setCellColumn(int cellColumn) {
        this.cellColumn = cellColumn;
    }

    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }
}
