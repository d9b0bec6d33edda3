/*
 * Groups board records under a group id, creating the record list lazily.
 */
package com.ixneren.reader.index.entity;

import java.util.ArrayList;
import java.util.List;

public class BoardList {
    private int groupId;
    private List<BoardRecord> records;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<BoardRecord> getRecords() {
        return records;
    }

    public void setRecords(List<BoardRecord> records) {
        this.records = records;
    }

    public void addRecord(BoardRecord record) {
        // The list is created on first add, so a list set to null through setRecords is replaced
        // by a new ArrayList on the next add.
        if (records == null) {
            records = new ArrayList<>();
        }

        records.add(record);
    }

    public int getRecordCount() {
        // A null list counts as zero records, so callers need no null check.
        return records == null ? 0 : records.size();
    }
}
