/*
 * A read-only pair of strings, a name and a url; each is null when absent.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * "我的"页侧边栏的一项: 名称和点击打开的地址(网页或应用内的类名)
 */
public class SidebarData implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
