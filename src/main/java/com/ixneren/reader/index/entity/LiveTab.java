package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * 侧边栏接口中直播入口的配置
 */
public class LiveTab implements Serializable {
}
