/*
 * Asks the page, through the owner's controller, to run earnReadTime with readTime inserted as raw
 * script text.
 */
package com.ixneren.reader.ui.util;

class EarnReadTimeTask implements Runnable
{
    final H5Android owner;
    final String readTime;

    EarnReadTimeTask(H5Android owner, String readTime)
    {
        this.owner = owner;
        this.readTime = readTime;
    }

    @Override
    public void run()
    {
        // readTime is not quoted, so "120" reaches the page as the number 120. A null controller
        // skips the call.
        if(owner.controller != null)
            owner.controller.loadUrl((new StringBuilder()).append("javascript:earnReadTime(").append(readTime).append(")").toString());
    }
}
