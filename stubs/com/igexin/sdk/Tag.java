// Stand-in for the GeTui (com.igexin.sdk) push SDK, not served by any registry:
// one push tag.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
