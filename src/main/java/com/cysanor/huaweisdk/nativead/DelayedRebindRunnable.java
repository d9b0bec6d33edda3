/*
 * Unregisters the secondary native view, including from the stored download button. It then gives
 * the view a plain click listener that reports each later tap tagged "FullClick".
 */
package com.cysanor.huaweisdk.nativead;

class DelayedRebindRunnable implements Runnable {
    final DelayedClickListener owner;

    DelayedRebindRunnable(DelayedClickListener delayedclicklistener) {
        this.owner = delayedclicklistener;
    }

    @Override
    public void run() {
        owner.outer.secondaryPpsView.unregister();
        owner.outer.secondaryPpsView.unregister(owner.button);
        owner.outer.secondaryPpsView.setOnClickListener(new FullClickListener(this));
    }
}
