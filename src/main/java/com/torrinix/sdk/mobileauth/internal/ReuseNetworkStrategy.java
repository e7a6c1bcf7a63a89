package com.torrinix.sdk.mobileauth.internal;

import com.torrinix.sdk.mobileauth.AuthProcessException;
import com.torrinix.sdk.mobileauth.process.HttpClient;

/**
 * Encapsulates a functionality related to network connection management, aiming to reuse
 * cellular network within distinct auth processes.
 */
public interface ReuseNetworkStrategy {

    /**
     * Attempts to provides an existing {@link HttpClient} which must have been produced during one of the
     * previously executed authentication process, or return {@code null} if no client is available.
     *
     * @return instance of client, or {@code null} if no client is present
     */
    HttpClient getHttpClient();

    /**
     * Executed right after the pre-check step execution.
     *
     * @param client a client obtained from the pre-check step
     */
    void afterPreCheckStep(HttpClient client);

    /**
     * Executed once authentication has been found possible, with the client to be considered for reuse.
     *
     * @param client a client obtained during authentication
     */
    void afterAuthenticationPossible(HttpClient client);

    /**
     * Invoked on failed authentication attempt.
     *
     * @param error error describing authentication failure
     */
    void onAuthenticationFailure(AuthProcessException error);

    /**
     * Invoked on finished successful authentication attempt.
     */
    void onAuthenticationSuccess();

}
