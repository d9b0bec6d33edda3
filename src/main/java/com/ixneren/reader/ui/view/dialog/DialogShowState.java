/*
 * Static flag that TemplateDialog sets while shown and TemplateDialogHelper checks.
 */
package com.ixneren.reader.ui.view.dialog;

/**
 * 模板弹窗是否正在显示：同一时间只显示一个
 */
public class DialogShowState {

    public static volatile boolean showing = false;

    private DialogShowState() {
    }
}
