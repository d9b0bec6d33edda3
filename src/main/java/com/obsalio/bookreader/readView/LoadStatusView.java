/*
 * Drives a load-status area inside a root view, with a progress bar for loading and an icon,
 * message and retry button for errors. showLoading, showError and hideLoading switch between these
 * states by toggling visibility. The isLoading checks read that visibility back rather than
 * keeping a flag of their own. A button click goes through RetryClickListener to the RetryListener
 * given to setRetryListener, so retry does nothing until one is set. applyStyle recolours the
 * icon, text and button for a skin through StyleManager.
 */
package com.obsalio.bookreader.readView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.reader.core.stats.EventTracker;

import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreaderlibrary.R;

public class LoadStatusView {

    private TextView txtView;
    private ImageView iconView;
    private TextView buttonView;
    ProgressBar progressBar;

    RetryListener retryListener;

    public interface RetryListener{
        void onRetry();
    }

    private int getIconVisibility(){
        return iconView.getVisibility();
    }

    /**
     * Counts the error state as loading too, because the icon is visible after showError; the
     * result is false only when both icon and bar are hidden, as after hideLoading.
     */
    public boolean isLoading(){
        return getIconVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE;
    }

    public boolean isLoadingActive(){
        // True only when the progress bar is visible and the icon is not, as after showLoading.
        // showError makes the icon visible and hides the progress bar.
        return progressBar != null && getIconVisibility() != View.VISIBLE && progressBar.getVisibility() == View.VISIBLE;
    }


    /**
     * The root must contain all four ids. The bar starts visible, so a new instance reports
     * isLoading as true.
     */
    public LoadStatusView(View root){
        progressBar = root.findViewById(R.id.load_pregress) ;
        iconView = root.findViewById(R.id.load_iv);
        txtView = root.findViewById(R.id.load_txt);
        buttonView = root.findViewById(R.id.load_button);
        progressBar.setVisibility(View.VISIBLE);
        buttonView.setOnClickListener(new RetryClickListener(this));
    }


    /**
     * The message depends on isParseError: the parse-failure text when the tracked parse status
     * reports an error, otherwise the network-failure text.
     */
    public void showError(){
        setViewsVisibility(View.VISIBLE);
        if(isParseError()){
            txtView.setText("解析出错，请重新加载");
        }
        else{
            txtView.setText("网络出错，请联网重试");
        }
        progressBar.setVisibility(View.GONE);
    }

    public void showLoading(){
        setViewsVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setViewsVisibility(int visibility){
        txtView.setVisibility(visibility);
        iconView.setVisibility(visibility);
        buttonView.setVisibility(visibility);
    }

    /**
     * Returns false while EventTracker has no parse status, so showError falls back to the network
     * message.
     */
    public boolean isParseError(){
        EventTracker.ParseStatus parseStatus = EventTracker.getParseStatus();
        if(parseStatus != null)
            return parseStatus.isParseError();
        return false;
    }

    public void hideLoading(){
        setViewsVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }


    public void setRetryListener(RetryListener listener){
        this.retryListener = listener;
    }

    /**
     * Each value comes from StyleManager for the given skin, so calling this again repaints the
     * same views for another skin.
     */
    public void applyStyle(String skin){
        int iconRes = StyleManager.getLoadViewIcon(skin);
        iconView.setImageResource(iconRes);
        int txtColor = StyleManager.getLoadTxtColor(skin);
        txtView.setTextColor(txtColor);
        int buttonTxtColor = StyleManager.getLoadButtonTxtColor(skin);
        buttonView.setTextColor(buttonTxtColor);
        int buttonBg = StyleManager.getLoadButtonBg(skin);
        buttonView.setBackgroundResource(buttonBg);
    }
}
