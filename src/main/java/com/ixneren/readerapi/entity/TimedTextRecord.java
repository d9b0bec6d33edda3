/*
 * Public-field record of labelled text with created, updated and sync times.
 */
package com.ixneren.readerapi.entity;

public class TimedTextRecord {
    public String label="";
    public String content;
    public long createdTime=0L;
    public long updatedTime=0L;
    public long syncTime=0L;
}
