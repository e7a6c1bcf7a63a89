/*
 * Defines an Error subtype built from two strings, with null as the third super argument. It also
 * keeps a static cache of the runtime's total memory that is refreshed only on some calls.
 */
package com.zalmeza.android.fpjs_pro;

public final class InvalidProxyIntegrationHeaders extends Error {
    public static int cachedTotalMemory;
    public static int pivotCounter;

    public InvalidProxyIntegrationHeaders(String str, String str2) {
        super(str, str2, null);
    }

    /**
     * Reads Runtime.totalMemory only when the counter, taken before it is incremented, is a
     * multiple of 6417894, so on the first call and then every 6417894th call. Otherwise it
     * returns the cached value. For example, counter 0 reads and stores; counter 1 returns the
     * stored value. The long is narrowed to int, so large sizes wrap.
     */
    public static int getCachedTotalMemory() {
        int i = pivotCounter;
        int i2 = i % 6417894;
        pivotCounter = i + 1;
        return i2 == 0 ? (cachedTotalMemory = (int) Runtime.getRuntime().totalMemory()) : cachedTotalMemory;
    }
}
