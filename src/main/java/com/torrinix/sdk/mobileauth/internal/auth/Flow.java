package com.torrinix.sdk.mobileauth.internal.auth;

import com.torrinix.sdk.mobileauth.internal.AuthLocalException;
import com.torrinix.sdk.mobileauth.process.AuthenticationContext;
import com.torrinix.sdk.mobileauth.process.HttpClient;

/**
 * One way of obtaining a device VFP over HTTP; implementations record details on the given
 * context.
 */
interface Flow {
    /**
     * Runs the authentication flow and returns device VFP.
     *
     * @param httpClient the HTTP client to use
     * @param ctx        The context of this execution
     * @return The device fingerprint token - VFP
     */
    String handle(HttpClient httpClient, AuthenticationContext ctx) throws AuthLocalException;
}
