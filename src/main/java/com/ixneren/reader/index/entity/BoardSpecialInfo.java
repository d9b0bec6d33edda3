/*
 * Mutable special-recommendation record with a getter and setter for every field and no defaults,
 * so each value is null until set. Its id is a String, while the banner and board records use int
 * ids.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * A special recommendation (特别推荐): a picture with a name and a short description.
 */
public class BoardSpecialInfo implements Serializable {
    private String id;
    private String name;
    private String describe;
    private String image;
    private String action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
