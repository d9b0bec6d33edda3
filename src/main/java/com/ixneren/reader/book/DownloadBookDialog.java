/*
 * Dialog that starts downloading a book as soon as it opens and shows its progress.
 * DownloadHandler is registered with MessageCenter before the download starts. On the main thread
 * it filters messages by this dialog's book id and turns them into progress updates or the failure
 * state. showDownloadFailed sets downloadFailed, and the next progress update restores the normal
 * styling. The handler is unregistered and its queue cleared in onDestroyView.
 */
package com.ixneren.reader.book;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneren.ads.view.AdvtisementBaseView;
import com.ixneren.ads.view.AdvtisementDownloadBookView;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.LoadingView;
import com.ixneren.reader.ui.view.BaseDialog;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.readerapi.content.DownloadState;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.lang.ref.SoftReference;

public class DownloadBookDialog extends BaseDialog {
    private static final String BOOK_KEY = "book";

    ShelfBook book;
    private TextView titleView;
    private TextView progressTextView;
    private ProgressBar progressBar;
    private TextView actionButton;
    private DownloadHandler handler;
    /**
     * Set by showDownloadFailed and cleared by each updateProgress, so only the first progress
     * after a failure restores the downloading look.
     */
    boolean downloadFailed;

    public static DownloadBookDialog newInstance(ShelfBook book) {
        DownloadBookDialog dialog = new DownloadBookDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BOOK_KEY, book);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Dismissing here returns before the handler is created, so onDestroyView finds it null
        // and skips unregistering.
        book = (ShelfBook) bundle.getSerializable(BOOK_KEY);
        if (null == book || TextUtils.isEmpty(book.getBookId())) {
            dismiss();
            return;
        }


        // The page id is copied into the ad view only when the host activity implements
        // LoadingView.
        AdvtisementBaseView advView = (AdvtisementDownloadBookView) findView(R.id.dlg_download_book_adv_view);
        if(getActivity() instanceof  LoadingView){
            advView.setPageId(((LoadingView) getActivity()).getPageId());
        }

        titleView = (TextView) findView(R.id.dlg_download_book_title_view);
        // Clears any icon so the title starts plain; the success and failure states add their own
        // icons later.
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setText(R.string.txt_book_add_and_downloading);
        progressTextView = (TextView) findView(R.id.dlg_download_book_prg_tv);
        progressTextView.setText("0%");
        progressBar = (ProgressBar) findView(R.id.dlg_download_book_prg_view);
        progressBar.setMax(100);
        actionButton = (TextView) findView(R.id.dlg_download_book_btn);
        actionButton.setOnClickListener(new DownloadButtonListener(this));

        // The handler is registered before startDownload, so progress messages sent right after
        // the download begins are not missed.
        handler = new DownloadHandler(this);
        MessageCenter.addHandler(handler);
        startDownload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_download_book_layout;
    }

    /**
     * Without a network, the dialog goes straight to the failure state and sets downloadFailed,
     * and the downloader is never called.
     */
    final void startDownload() {
        if (ScreenUtils.isNetworkAvailable())
            BookDownloader.download(book);
        else showDownloadFailed();

    }

    /**
     * Switches to the failure look: red title with an error icon, a redownload button and an error
     * progress drawable. The bar keeps its current value.
     */
    private void showDownloadFailed() {
        titleView.setText(R.string.txt_book_download_fail);
        titleView.setTextColor(getActivity().getResources().getColor(R.color.color_error));
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_error);
        // setCompoundDrawables draws a drawable only with bounds already set, so the icon is sized
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
        actionButton.setText(R.string.txt_redownload);
        progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.prg_download_err));
        progressTextView.setTextColor(getActivity().getResources().getColor(R.color.color_error));
        downloadFailed = true;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops MessageCenter from delivering to a dialog whose views are gone and drops any
        // messages already queued.
        if (null != handler) {
            MessageCenter.removeHandler(handler);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateProgress(int progress) {
        if (null != getActivity()) {
            // Progress 100 applies the success styling whether or not an earlier failure was
            // shown.
            if (progress == 100) {
                titleView.setText(R.string.txt_book_downloaded);
                titleView.setTextColor(getActivity().getResources().getColor(R.color.orange_font));
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_succ);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titleView.setCompoundDrawables(drawable, null, null, null);
                progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.prg_download_succ));
                progressTextView.setText(progress + "%");
                progressTextView.setTextColor(getActivity().getResources().getColor(R.color.orange_font));
            } else if (downloadFailed) {
                titleView.setText(R.string.txt_book_add_and_downloading);
                titleView.setTextColor(getActivity().getResources().getColor(R.color.orange_font));
                titleView.setCompoundDrawables(null, null, null, null);
                actionButton.setText(R.string.txt_start_read);
                progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.prg_download_nor));
                progressTextView.setTextColor(getActivity().getResources().getColor(R.color.orange_font));
            }
            downloadFailed = false;
            progressTextView.setText(progress + "%");
            progressBar.setProgress(progress);
        }
    }

    /**
     * The handler is static and holds the dialog only through a SoftReference; messages arriving
     * after the reference is cleared are ignored.
     */
    private static class DownloadHandler extends Handler {
        private SoftReference<DownloadBookDialog> dialogRef;

        public DownloadHandler(DownloadBookDialog dlg) {
            // Bound to the main looper, so view updates run on the UI thread whichever thread
            // sends the message.
            super(Looper.getMainLooper());
            dialogRef = new SoftReference<>(dlg);
        }

        @Override
        public void handleMessage(Message message) {
            DownloadBookDialog dialog = dialogRef == null ? null : dialogRef.get();
            // Messages are dropped when the dialog is gone, detached from its activity or the
            // activity is finishing.
            if (null != dialog && dialog.getActivity() != null && !dialog.getActivity().isFinishing()) {
                try {
                    switch (message.what) {
                        case 516: // 下载进度
                            // For these messages obj holds a book id, and messages about other
                            // books are ignored.
                            if (dialog.book.getBookId().equals(message.obj)) {
                                DownloadState downloadState = FrameActivity.fetchDownloadState(dialog.book.getBookId());
                                if (downloadState != null)
                                    dialog.updateProgress(downloadState.getProcess() * 100 / downloadState.getMax());
                            }
                            break;
                        case 517: // 下载完成
                            if (dialog.book.getBookId().equals(message.obj)) {
                                dialog.updateProgress(100);
                            }
                            break;
                        case 521: // 下载失败
                            // For this message obj is a String array whose first element is the
                            // book id.
                            String[] params = (String[]) message.obj;
                            final String bookId = params[0];
                            if (dialog.book.getBookId().equals(bookId)) {
                                dialog.showDownloadFailed();

                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
