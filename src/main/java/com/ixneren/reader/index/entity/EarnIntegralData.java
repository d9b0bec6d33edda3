/*
 * One activity group in the earn-points response: a name, an id, a model type and three item
 * lists, two of EarnIntegralDataInfo and one of TaskIntegralDataInfo. It implements Serializable
 * with a fixed serialVersionUID, so serialized copies stay readable while the fields remain
 * compatible.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

public class EarnIntegralData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hdname;

    private int id;

    /**
     * listSDK and listZT share the same item type; only the field they sit in tells them apart.
     */
    private List<EarnIntegralDataInfo> listSDK;

    private int modelType;//0的是任务  正常的


    private List<EarnIntegralDataInfo> listZT;


    private List<TaskIntegralDataInfo> listTask;

    public String getHdname() {
        return hdname;
    }

    public void setHdname(String hdname) {
        this.hdname = hdname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<EarnIntegralDataInfo> getListSDK() {
        return listSDK;
    }

    public void setListSDK(List<EarnIntegralDataInfo> listSDK) {
        this.listSDK = listSDK;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public List<EarnIntegralDataInfo> getListZT() {
        return listZT;
    }

    public void setListZT(List<EarnIntegralDataInfo> listZT) {
        this.listZT = listZT;
    }

    public List<TaskIntegralDataInfo> getListTask() {
        return listTask;
    }

    public void setListTask(List<TaskIntegralDataInfo> listTask) {
        this.listTask = listTask;
    }

    /**
     * Each list prints through its elements' own toString, so a group dumps every item it holds;
     * the task list is labelled listTASK.
     */
    @Override
    public String toString() {
        return "EarnIntegralData{" +
                "hdname='" + hdname + '\'' +
                ", id=" + id +
                ", listSDK=" + listSDK +
                ", modelType=" + modelType +
                ", listZT=" + listZT +
                ", listTASK=" + listTask +
                '}';
    }
}
