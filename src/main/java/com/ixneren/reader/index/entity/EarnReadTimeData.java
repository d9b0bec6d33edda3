/*
 * Records an amount of reading time with an id, a type code and a date string; it implements
 * Serializable with a fixed serialVersionUID.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

public class EarnReadTimeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * readtime is an int and is not converted to any unit here.
     */
    private int readtime;
    private int type;
    /**
     * datatime is a raw string; no parsing happens in this class.
     */
    private String datatime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReadtime() {
        return readtime;
    }

    public void setReadtime(int readtime) {
        this.readtime = readtime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public String getDatatime() {
        return datatime;
    }
}
