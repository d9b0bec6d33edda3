/*
 * Base DialogFragment for centred dialogs. It inflates the subclass layout, keeps its root for
 * findView, passes the arguments to initViews once the view exists, and gives the window a
 * transparent background on start. show() and dismiss() wrap the fragment transactions so a
 * finishing activity or saved state does not make them throw.
 */
package com.ixneren.reader.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's centred dialogs: the subclass names its layout in {@link #getLayoutId()} and binds
 * it in {@link #initViews(Bundle)}, which receives the arguments the factory method stored.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Set in onCreateView; findView returns null before that.
     */
    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle bundle);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Never passes null: missing arguments become an empty Bundle.
        initViews(bundle == null ? new Bundle() : bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Transparent so only the layout's own background and shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected View findView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * @return true while the dialog is attached to a living activity
     */
    public boolean isActive() {
        // False once the dialog is detached, being removed, or its activity is finishing; check it
        // before touching views from asynchronous callbacks.
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && !isRemoving();
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void show(Activity activity) {
        // Only support-library activities can host the dialog, and finishing ones are skipped.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        // Already added means already shown or pending, so a second add is skipped.
        if (isAdded()) {
            return;
        }
        try {
            // Adds synchronously so isAdded() is true right away; the tag is the subclass's simple
            // name.
            manager.beginTransaction().add(this, getClass().getSimpleName()).commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            // commitNow can throw IllegalStateException, for example while the manager is already
            // executing transactions; the queued commit runs later instead.
            manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // A null manager means the fragment is not attached, so there is nothing to dismiss.
        if (getFragmentManager() != null) {
            // Allows state loss so that dismissing after onSaveInstanceState does not throw.
            dismissAllowingStateLoss();
        }
    }
}
