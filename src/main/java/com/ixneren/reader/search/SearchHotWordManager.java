/*
 * A process-wide singleton that keeps the latest hot-word list and tells registered listeners its
 * first word whenever the list is replaced. Reads and writes hold the instance lock, but
 * setHotWords calls listeners only after releasing it.
 */
package com.ixneren.reader.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the search hot words the server sends (sidebar/slider data) and tells the main pages'
 * search boxes which one to show as their hint.
 */
public final class SearchHotWordManager {

    public interface HotWordListener {
        void onHotWordChanged(String hotWord);
    }

    private static final SearchHotWordManager INSTANCE = new SearchHotWordManager();

    private final List<String> hotWords = new ArrayList<>();
    private final List<HotWordListener> listeners = new ArrayList<>();

    private SearchHotWordManager() {
    }

    public static SearchHotWordManager getInstance() {
        return INSTANCE;
    }

    /** The word the search boxes show, "" when the server sent none. */
    public synchronized String getHotWord() {
        return hotWords.isEmpty() ? "" : hotWords.get(0);
    }

    public synchronized List<String> getHotWords() {
        // Returns a copy, so callers cannot change the stored list or iterate it while setHotWords
        // rewrites it.
        return new ArrayList<>(hotWords);
    }

    /** Replaces the words; the listeners get the new first word. Null or empty keeps the old ones. */
    public void setHotWords(List<String> words) {
        List<HotWordListener> copy;
        String word;
        synchronized (this) {
            if (words == null || words.isEmpty()) {
                return;
            }
            hotWords.clear();
            for (String w : words) {
                // Null and empty entries are dropped. A list of only blanks therefore empties the
                // words, and listeners receive "".
                if (w != null && !w.isEmpty()) {
                    hotWords.add(w);
                }
            }
            word = getHotWord();
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners without a ConcurrentModificationException.
            copy = new ArrayList<>(listeners);
        }
        for (HotWordListener listener : copy) {
            listener.onHotWordChanged(word);
        }
    }

    public synchronized void addListener(HotWordListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(HotWordListener listener) {
        listeners.remove(listener);
    }
}
