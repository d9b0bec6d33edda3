/*
 * Runs when a long press on DragGridView becomes a drag: it sets the grid's drag flag, vibrates
 * for 50 ms, hides the pressed item and floats its bitmap at the press point.
 */
package com.ixneren.reader.ui.view;

import android.view.View;

class DragStartRunnable implements Runnable {

    final DragGridView gridView;

    DragStartRunnable(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        //长按后开始拖动标志
        gridView.isDrag = true;
        // 震动一下
        gridView.mVibrator.vibrate(50);
        // 长按开始拖动后该item消失
        gridView.mStartDragItemView.setVisibility(View.INVISIBLE);
        // 根据按下的X,Y坐标显示拖动条目
        gridView.createDragImage(gridView.mDragBitmap, gridView.mDownX, gridView.mDownY);
    }

}
