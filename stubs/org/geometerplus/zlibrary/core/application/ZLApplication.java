// Stand-in for the text engine's (FBReader fork) ZLApplication: the one running engine application,
// holding its activity and the type of the open book (the host's own enum, kept as given).
package org.geometerplus.zlibrary.core.application;

import android.app.Activity;

public abstract class ZLApplication {
    private static ZLApplication ourInstance;

    private Enum<?> myBookType;
    private Activity myAppContext;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    protected ZLApplication() {
        ourInstance = this;
    }

    /** The activity showing the application, as the reading screen registers itself. */
    public Activity getAppContext() {
        return myAppContext;
    }

    public void setAppContext(Activity activity) {
        myAppContext = activity;
    }

    public void setBookType(Enum<?> bookType) {
        myBookType = bookType;
    }

    @SuppressWarnings("unchecked")
    public <T extends Enum<T>> T getBookType() {
        return (T) myBookType;
    }
}
