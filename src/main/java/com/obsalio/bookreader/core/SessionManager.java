/*
 * Process-wide singletons for login state and event tracking, created eagerly as static fields.
 * The session reads the login state from GlobalApp on every call, and the tracker only writes a
 * debug log line.
 */
package com.obsalio.bookreader.core;

import com.common.libraries.log.AppLogger;
import com.ixneren.reader.ui.util.GlobalApp;

/**
 * 阅读会话: 用户登录状态与统计
 */
public class SessionManager {

    public static class Session {
        public boolean isLoggedIn() {
            GlobalApp app = GlobalApp.getInstance();
            // False when the app instance is not yet available.
            return app != null && app.isLogin();
        }
    }

    private static final Session SESSION = new Session();

    public static Session getSession() {
        return SESSION;
    }

    public static class Tracker {
        public void track(String code, String pfp) {
            AppLogger.debug("ReaderSession", code + " " + pfp);
        }
    }

    private static final Tracker TRACKER = new Tracker();

    public static Tracker getTracker() {
        return TRACKER;
    }
}
