/*
 * Cuts strings longer than len to len-2 characters plus ".."; null and shorter strings come back
 * unchanged.
 */
package com.torrinix.sdk.mobileauth.internal;

public class Utils {

    public static String cutEllipsis(String e, int len) {
        if (e != null && e.length() > len) {
            return e.length() > len - 2 ?
                    e.substring(0, len - 2) + ".." :
                    e.substring(0, len);
        }
        return e;
    }
}
