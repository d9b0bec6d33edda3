/*
 * Caches one Loader per platform and ad source in a concurrent map held by a lazily created
 * singleton. getLoader asks AdLoaderRegistry for the platform's factory and builds the adapter
 * view once. A missing factory or a NullLoaderException is kept as an error string, so the Loader
 * fails every load instead of being null. Loaders record whether their view is showing, and
 * setPaused uses this to pause or resume only active views. destroy clears ads but keeps the
 * cache, while release also empties it, so the next getLoader builds fresh views.
 */
package com.adsdk.core.report;

import adsdk.loader.AdLoaderFactory;
import adsdk.loader.AdLoaderRegistry;
import adsdk.request.AdRequest;
import adsdk.view.AdBaseView;
import adsdk.view.listener.AdEventListener;

import com.adsdk.core.log.DevLog;
import com.cysanor.ad.exception.NullLoaderException;
import com.cysanor.ad.sdk.reward.RewardVideoListener;
import com.cysanor.ad.sdk.reward.RewardVideoParams;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad SDK's loader manager: one Loader per (platform, ad source), each driving the adapter view
 * that the platform's AdLoaderFactory creates. The ad source is (platform index << 8) | format.
 */
public class AdReporter {
    /**
     * Uses double-checked locking; volatile makes the fully built instance visible to threads that
     * skip the lock.
     */
    private static volatile AdReporter instance;

    private final Map<String, Loader> loaders = new ConcurrentHashMap<>();
    private volatile boolean paused;

    private AdReporter() {
    }

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Never null: a platform without a factory, or a source its factory has no view for, gives a
     * Loader that answers every load with a failure.
     */
    public Loader getLoader(String platform, long adSource) {
        // The key joins platform and source, so platform p with source 258 gives "p#258", and a
        // null platform gives "null#258".
        String key = platform + "#" + adSource;
        Loader loader = loaders.get(key);
        if (loader == null) {
            AdBaseView view = null;
            String error = null;
            AdLoaderFactory factory = platform == null ? null : AdLoaderRegistry.getLoader(platform);
            if (factory == null) {
                error = "no loader factory for " + platform;
            } else {
                try {
                    view = factory.createLoader(adSource);
                } catch (NullLoaderException e) {
                    error = e.getMessage();
                }
            }
            // Failures are logged once, when the Loader is first built, and not again on each
            // load.
            if (error != null) {
                DevLog.log(error);
            }
            // A failing Loader is cached too, so the registry lookup and createLoader are not
            // repeated until release empties the map.
            loader = new Loader(platform, adSource, view, error);
            loaders.put(key, loader);
        }
        return loader;
    }

    public Loader getAdapter(String platform, long adSource) {
        return getLoader(platform, adSource);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Pauses or resumes every adapter view that is showing an ad.
     */
    public void setPaused(boolean paused) {
        // The flag is stored even when nothing is showing. Views that start showing later are not
        // paused here.
        this.paused = paused;
        for (Loader loader : loaders.values()) {
            if (loader.view != null && loader.showing) {
                if (paused) {
                    loader.view.onPause();
                } else {
                    loader.view.onResume();
                }
            }
        }
    }

    /**
     * Destroys the ads of every loader; the loaders stay and can load again.
     */
    public void destroy() {
        for (Loader loader : loaders.values()) {
            loader.destroy();
        }
    }

    /**
     * Releases every adapter view and forgets the loaders.
     */
    public void release() {
        Iterator<Loader> it = loaders.values().iterator();
        while (it.hasNext()) {
            // Each view is released before its entry is removed through the iterator, which
            // ConcurrentHashMap's value view supports during iteration.
            it.next().release();
            it.remove();
        }
    }

    /**
     * Drives one adapter view: load binds a request and a callback to it.
     */
    public static class Loader {
        private final String platform;
        private final long adSource;
        final AdBaseView view;
        private final String error;
        private AdRequest lastRequest;
        private AdEventListener lastListener;
        /**
         * Set by load and cleared by destroy, release and loadRewardVideo; read by setPaused and
         * isShowing.
         */
        boolean showing;

        Loader(String platform, long adSource, AdBaseView view, String error) {
            this.platform = platform;
            this.adSource = adSource;
            this.view = view;
            this.error = error;
        }

        /**
         * Requests an ad for the config, or, when the config carries an ad object that was loaded
         * before, renders that one. The callback must be of the type the platform's view expects.
         */
        public void load(AdRequest request, AdEventListener listener) {
            // The request and listener are kept even when there is no view, so a later refresh
            // repeats the same failure.
            lastRequest = request;
            lastListener = listener;
            if (view == null) {
                showing = false;
                if (listener != null) {
                    // Without a view the message is the error saved at construction, such as "no
                    // loader factory for p", and the code is -1.
                    listener.onError(-1, error);
                }
                return;
            }
            showing = true;
            // Only a non-null request with data takes the bindAd path, so a null request goes to
            // bind as null.
            if (request != null && request.getData() != null) {
                view.bindAd(request.getData(), listener, request);
            } else {
                view.bind(request, listener);
            }
        }

        /**
         * No platform here has a reward-video adapter: the listener gets the failure.
         */
        public void loadRewardVideo(RewardVideoParams params, RewardVideoListener listener) {
            showing = false;
            if (listener != null) {
                // The message is the construction error when there is no view, or otherwise a text
                // naming the platform; the code is -1.
                listener.onAdError(view == null ? error : "no reward video for " + platform, -1);
            }
        }

        /**
         * Loads again with the last config and callback.
         */
        public void refresh() {
            if (lastRequest != null && lastListener != null) {
                // Clearing the data makes load take the bind path instead of re-rendering the old
                // ad object. This changes the caller's request object.
                lastRequest.setData(null);
                load(lastRequest, lastListener);
            }
        }

        public boolean isShowing() {
            // A view that reports itself destroyed counts as not showing, even while showing is
            // still true.
            return view != null && showing && !view.isDestroyed();
        }

        /**
         * Destroys the ad and forgets the last config and callback (they hold the page).
         */
        public void destroy() {
            showing = false;
            lastRequest = null;
            lastListener = null;
            if (view != null) {
                view.destroyAd();
            }
        }

        /**
         * Unlike destroy, this calls the view's release. It is package-private so that only
         * AdReporter.release drives it.
         */
        void release() {
            showing = false;
            lastRequest = null;
            lastListener = null;
            if (view != null) {
                view.release();
            }
        }

        @Override
        public String toString() {
            return "Loader{" + platform + ", " + adSource + "}";
        }
    }
}
