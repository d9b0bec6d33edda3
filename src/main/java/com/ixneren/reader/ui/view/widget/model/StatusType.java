package com.ixneren.reader.ui.view.widget.model;

/**
 * 可展开文字的状态
 */
public enum StatusType {
    /** 已展开 */
    STATUS_EXPAND,
    /** 已收起 */
    STATUS_CONTRACT
}
