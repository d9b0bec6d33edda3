/*
 * A ranking-board entry with an id, title, link, icon and a record type. Records are equal when
 * they share a nonzero id.
 */
package com.ixneren.reader.index.entity;

public class BoardRecord {
    private int recordId; //int  数据，排行榜条目在前后端交互的ID
    private String recordName; //排行榜条目标题
    private String recordUrl;   //点击链接跳转位置
    private String recordImage; //条目图标
    /**
     * 1-阅读记录 2-浏览记录
     */
    private int recordType;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getRecordImage() {
        return recordImage;
    }

    public void setRecordImage(String recordImage) {
        this.recordImage = recordImage;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BoardRecord) {
            // An id of 0 makes this false against every record, even the same instance; e.g. ids 5
            // and 5 are equal, 0 and 0 are not.
            return recordId != 0 && (recordId == ((BoardRecord) obj).getRecordId());
        }

        // Arguments that are not BoardRecord fall back to Object identity.
        return super.equals(obj);
    }
}
