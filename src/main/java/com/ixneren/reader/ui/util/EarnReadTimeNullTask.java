/*
 * Runs on behalf of H5Android and calls the page's earnReadTime(null) through its controller, if
 * one is set.
 */
package com.ixneren.reader.ui.util;

class EarnReadTimeNullTask implements Runnable
{
    final H5Android owner;

    EarnReadTimeNullTask(H5Android owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if(owner.controller != null)
            owner.controller.loadUrl("javascript:earnReadTime(null)");
    }
}
