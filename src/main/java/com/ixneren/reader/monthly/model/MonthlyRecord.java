/*
 * Holds one monthly membership purchase, with price in fen and start and end times as text. The
 * text setters strip a trailing .0, which leaves the times in the yyyy-MM-dd HH:mm:ss form.
 * getDayCount parses both times with the shared formatter and asks DateUtil for the days between
 * them.
 */
package com.ixneren.reader.monthly.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ixneren.reader.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 包月记录
 */
public class MonthlyRecord {
    /**
     * A single static formatter shared by every getDayCount call.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String startTime;
    private String endTime;
    private String title;
    private int quantity;
    private int price;      //单位为分

    public void setStartTime(String startTime) {
        // Cutting a trailing .0 leaves a time text matching the pattern of DATE_FORMAT. The same
        // rule in setEndTime and setTitle turns a value such as 12.0 into 12.
        if (startTime != null && startTime.endsWith(".0")) {
            this.startTime = startTime.substring(0, startTime.length() - 2);
        } else {
            this.startTime = startTime;
        }
    }

    public void setEndTime(String endTime) {
        if (endTime != null && endTime.endsWith(".0")) {
            this.endTime = endTime.substring(0, endTime.length() - 2);
        } else {
            this.endTime = endTime;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (title != null && title.endsWith(".0")) {
            this.title = title.substring(0, title.length() - 2);
        } else {
            this.title = title;
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * 包月天数
     */
    public int getDayCount() {
        // Returns 0 when either time is empty or parsing throws, so a record with bad times reads
        // as 0 days.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            try {
                Date startDate = DATE_FORMAT.parse(startTime);
                Date endDate = DATE_FORMAT.parse(endTime);
                return DateUtil.daysBetween(startDate, endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
