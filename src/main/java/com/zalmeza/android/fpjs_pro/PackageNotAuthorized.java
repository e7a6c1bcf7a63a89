/*
 * Defines an Error subtype built from two strings, with null as the third super argument. It also
 * keeps a static cache of the device's elapsed realtime that is refreshed only on some calls.
 */
package com.zalmeza.android.fpjs_pro;

import android.os.SystemClock;

public final class PackageNotAuthorized extends Error {
    public static int lastElapsedRealtime;
    public static int pivotCounter;

    public PackageNotAuthorized(String str, String str2) {
        super(str, str2, null);
    }

    /**
     * Calls SystemClock.elapsedRealtime only when the counter before it is incremented is a
     * multiple of 5316785, so on the first call and then every 5316785th call. Other calls return
     * the stored value. Narrowing to int wraps large uptimes.
     */
    public static int readElapsedRealtime() {
        int i = pivotCounter;
        int i2 = i % 5316785;
        pivotCounter = i + 1;
        return i2 == 0 ? (lastElapsedRealtime = (int) SystemClock.elapsedRealtime()) : lastElapsedRealtime;
    }
}
