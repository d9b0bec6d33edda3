/*
 * Keeps per-slot trackers in one static map keyed by slot id, and logs each event through DevLog
 * with the slot prefixed. Looking up a slot that was never put in the map gives no tracker.
 */
package com.adsdk.core.track;

import com.adsdk.core.log.DevLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-slot reporter of ad events. get returns null for a slot that has no tracker.
 */
public class EventTracker {
    private static final ConcurrentHashMap<String, EventTracker> trackers = new ConcurrentHashMap<>();

    private final String slotId;
    private boolean disabled;

    private EventTracker(String slotId) {
        this.slotId = slotId;
    }

    public static EventTracker get(String slotId) {
        // A null slot id returns null before the map is read, because ConcurrentHashMap rejects
        // null keys.
        if (slotId == null) {
            return null;
        }
        return trackers.get(slotId);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void track(AdEvent event) {
        DevLog.log("slot " + slotId + ": " + event);
    }
}
