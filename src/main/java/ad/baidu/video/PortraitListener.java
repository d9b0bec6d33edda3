/*
 * Receives playback events from the portrait video view set up in VideoAdAdapter.renderVideo;
 * every callback body is empty, so none of these events causes any action.
 */
package ad.baidu.video;

import com.baidu.mobads.component.IFeedPortraitListener;

class PortraitListener implements IFeedPortraitListener {

    final VideoAdAdapter owner;

    PortraitListener(VideoAdAdapter adapter){
        owner = adapter;
    }

    @Override
    public void playCompletion() {
    }

    @Override
    public void playError() {
    }

    @Override
    public void playPause() {
    }

    @Override
    public void playRenderingStart() {
    }

    @Override
    public void playResume() {
    }

}
