/*
 * Handles taps on the publish control of an IdeaView: when that view's ideaCount flag is set it
 * asks the ExternalManager singleton to publish an idea, otherwise it requests action 2, and it
 * records a click event either way.
 */
package com.obsalio.bookreader.readView;

import android.view.View;

import app.reader.listener.SafeClickListener;
import app.reader.core.stats.EventTracker;
import com.obsalio.bookreader.manager.external.ExternalManager;

class IdeaPublishListener extends SafeClickListener {
    final IdeaView ideaView;

    IdeaPublishListener(IdeaView ideaView) {
        this.ideaView = ideaView;
    }

    @Override
    public void onSafeClick(View view) {
        if (this.ideaView.ideaCount) {
            ExternalManager.getInstance().publishIdea();
        } else {
            ExternalManager.getInstance().requestAction(2);
        }
        EventTracker.getInstance().trackClick("", "发表评论");
    }
}
