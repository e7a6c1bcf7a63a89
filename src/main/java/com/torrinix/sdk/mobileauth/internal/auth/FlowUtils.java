/*
 * Static helpers shared by flows: checking URL syntax, mapping HTTP error statuses to
 * AuthLocalException codes, and reading vfp and cid values from a URL's query string.
 */
package com.torrinix.sdk.mobileauth.internal.auth;

import com.torrinix.sdk.mobileauth.ErrorCode;
import com.torrinix.sdk.mobileauth.internal.AuthLocalException;
import com.torrinix.sdk.mobileauth.internal.http.HttpUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public final class FlowUtils {

    public static String validateUrl(String url) throws AuthLocalException {
        try {
            // The URL is built only so that a MalformedURLException is raised; the object is
            // discarded and the input string is returned.
            new URL(url);
            return url;
        } catch (MalformedURLException ex) {
            throw new AuthLocalException(ErrorCode.AUTH_MALFORMED_INPUT_DATA, "Malformed url " + url);
        }
    }

    public static void handleHttpError(int status) throws AuthLocalException {
        // Always throws. Statuses 404 and 410 get their own codes; any other status, for example
        // 500, becomes AUTH_INVALID_RESPONSE with the status in the message.
        switch (status) {
        case 404:
            throw new AuthLocalException(ErrorCode.AUTH_BAD_CREDENTIALS);
        case 410:
            throw new AuthLocalException(ErrorCode.AUTH_VFP_KEY_EXPIRED);
        default:
            throw new AuthLocalException(ErrorCode.AUTH_INVALID_RESPONSE,
                    "Unsupported response status=" + status);
        }
    }

    public static String getVfpFromUrl(String url) {
        Map<String,String> q = HttpUtils.getQueryParameters(url);
        String vfp = q.get("vfp");
        if (vfp == null) {
            vfp = q.get("token");
        }
        return vfp;
    }

    public static String getCidFromUrl(String url) {
        String cid = HttpUtils.getQueryParameters(url).get("cid");
        // Without cid the VFP is used instead, so a URL carrying only token=x yields x.
        if (cid != null) {
            return cid;
        } else {
            return getVfpFromUrl(url);
        }
    }

}
