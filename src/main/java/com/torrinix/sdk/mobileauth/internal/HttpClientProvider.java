/*
 * Factory for HTTP clients; local failures surface as AuthLocalException.
 */
package com.torrinix.sdk.mobileauth.internal;

import com.torrinix.sdk.mobileauth.process.HttpClient;

public interface HttpClientProvider {
    HttpClient create() throws AuthLocalException;
}
