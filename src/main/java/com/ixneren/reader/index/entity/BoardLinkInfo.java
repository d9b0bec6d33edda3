/*
 * A recommended link shown on a board: a numeric id, a name, a target URL, a cover image URL and a
 * short remark. The class only stores these values and adds no equality or parsing of its own.
 */
package com.ixneren.reader.index.entity;

public class BoardLinkInfo {
    private int linkId;  //int  值，友情推荐书籍ID
    private String linkName;
    /**
     * linkUrl and coverUrl are kept as raw strings with no validation.
     */
    private String linkUrl;
    private String coverUrl; //cover图片
    private String remark;  //简述

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
