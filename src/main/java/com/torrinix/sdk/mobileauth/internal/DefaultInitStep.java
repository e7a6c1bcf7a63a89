/*
 * Supplies the HTTP client for the init step. A cached client from the input is reused as it is;
 * otherwise the provider creates a new one. The result is always an already completed AsyncResult,
 * and a creation failure becomes an exceptionally completed result rather than a thrown exception.
 */
package com.torrinix.sdk.mobileauth.internal;

import com.torrinix.sdk.core.AsyncResult;
import com.torrinix.sdk.mobileauth.process.AuthenticationContext;
import com.torrinix.sdk.mobileauth.process.HttpClient;
import com.torrinix.sdk.mobileauth.process.InitStep;

public class DefaultInitStep implements InitStep {

    public final HttpClientProvider httpClientProvider;

    public DefaultInitStep(HttpClientProvider httpClientProvider) {
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public AsyncResult<HttpClient> execute(Input input, AuthenticationContext ctx) {
        try {
            HttpClient client = input.getCachedHttpClient();
            if (client != null) {
                return AsyncResult.completed(client);
            }

            return AsyncResult.completed(httpClientProvider.create());
        } catch (AuthLocalException error) {
            return AsyncResult.completedExceptionally(error);
        }
    }
}
