/*
 * Plain holder of two public strings with no checks; both start null.
 */
package com.obsalio.bookreader.bean;

/**
 * 通用的两段文字数据 (如新春活动: str1 图片地址, str2 活动页地址)
 */
public class AdapterCommonBean {
    public String str1;
    public String str2;
}
