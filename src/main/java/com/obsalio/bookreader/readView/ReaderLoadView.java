/*
 * Shows a loading spinner, or an error panel with a retry button, over the reader, themed by a
 * style name. The constructor inflates the layout into this view and keeps references to its
 * children. showLoading hides the error panel and shows the spinner. showError picks its message
 * from isParseError, then shows the panel and hides the spinner. The retry button only acts once a
 * listener is set; it hides the spinner before calling the listener, and every tap is reported to
 * the analytics helper.
 */
package com.obsalio.bookreader.readView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsalio.bookreader.core.SessionManager;
import com.obsalio.bookreader.manager.style.ThemeStyles;
import com.obsalio.bookreaderlibrary.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReaderLoadView extends RelativeLayout {

    private RelativeLayout contentLayout;
    private ProgressBar progressBar;
    private ImageView icon;
    private TextView messageView,button;

    private ButtonClickListener listener;


    public interface ButtonClickListener {
        void onClick();
    }

    public ReaderLoadView(Context context) {
        this(context, null);
    }

    public ReaderLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them straight away.
        LayoutInflater.from(context).inflate(R.layout.reader_load, this, true);

        contentLayout = (RelativeLayout) findViewById(R.id.load_content);
        progressBar = (ProgressBar) findViewById(R.id.load_pregress);
        icon = (ImageView) findViewById(R.id.load_iv);
        messageView = (TextView) findViewById(R.id.load_txt);
        button = (TextView) findViewById(R.id.load_button);

        // The view starts with the spinner showing; whether the error panel shows at first is left
        // to the layout file.
        progressBar.setVisibility(VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // With no listener set, a tap changes nothing on screen and is only tracked.
                if(listener != null){
                    if(progressBar.getVisibility()==View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    listener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        // When no parse status has been recorded, isParseError returns false and the network-error
        // text is shown.
        if(isParseError()){
            messageView.setText("解析出错，请重新加载");
        }else {
            messageView.setText("网络出错，请联网重试");
        }
        contentLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setOnButtonClickLinsener(ButtonClickListener buttonClickListener) {
        this.listener=buttonClickListener;
    }

    /**
     * Hiding the view with hide() leaves the spinner's own flag VISIBLE, so the view's visibility
     * is checked first; after hide() this returns false even though the spinner was never set to
     * GONE.
     */
    public boolean isLoadingVisible() {
        if(progressBar == null || getVisibility() != VISIBLE){
            return false;
        }
        return progressBar.getVisibility() == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each colour and resource is looked up by the same styleName, so the method must be called
     * again for the view to follow a theme change.
     */
    public void setStyle(String styleName) {
        icon.setImageResource(ThemeStyles.getLoadIconRes(styleName));
        messageView.setTextColor(ThemeStyles.getLoadTextColor(styleName));
        button.setTextColor(ThemeStyles.getLoadButtonTextColor(styleName));
        button.setBackgroundResource(ThemeStyles.getLoadButtonBackground(styleName));
    }

    /**
     * The local book's parse status (as LoadStatusView reads it); false when there is none.
     */
    public boolean isParseError() {
        // The status comes from a static accessor, so the answer reflects whatever parse was
        // recorded last, not something held by this view.
        app.reader.core.stats.EventTracker.ParseStatus parseStatus = app.reader.core.stats.EventTracker.getParseStatus();
        if (parseStatus != null) {
            return parseStatus.isParseError();
        }
        return false;
    }
}
