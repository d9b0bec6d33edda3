/*
 * Debounces repeated actions with static state shared by all callers: a call is a duplicate when
 * its action type matches the last accepted call and it comes within the interval. Otherwise it
 * becomes the new reference point.
 */
package com.ixneren.ads.utils;

public class ActionDebounce {
    private static long lastActionTime = 0;
    private static int lastActionType = -1;

    private static long minInterval = 500;


    public static boolean isDuplicateAction() {
        return isDuplicateAction(-1,minInterval);
    }

    public static boolean isDuplicateAction(int actionType) {
        return isDuplicateAction(actionType, minInterval);
    }

    public static boolean isDuplicateAction(int actionType, long minInterval) {
        long currentTime = System.currentTimeMillis();
        long lastTime = lastActionTime;
        // The lastTime > 0 check lets the first call through. Example with 500 ms: type 3 at 1000
        // is accepted and type 3 at 1300 is rejected. A rejected call does not move the timestamp,
        // so type 3 at 1600 is compared with 1000 and accepted.
        if (lastActionType == actionType && lastTime > 0 && (currentTime - lastTime) < minInterval) {
            return true;
        }
        lastActionTime = currentTime;
        lastActionType = actionType;
        return false;
    }
}
