/*
 * Builds an online HTTP client bound to one network type. create first rejects airplane mode and
 * waits for a network of the requested type, then wraps the returned handler in either a
 * socket-based or an Android client, applies the connection timeout and asks the validator whether
 * the client is online. If anything fails after the handler is obtained, the handler is released
 * before the error is rethrown. Every failure reaches the caller as an AuthLocalException with a
 * pre-check error code.
 */
package com.torrinix.sdk.mobileauth.internal;

import com.torrinix.sdk.mobileauth.ErrorCode;
import com.torrinix.sdk.mobileauth.Timeouts;
import com.torrinix.sdk.mobileauth.internal.http.AdaptiveHttpClient;
import com.torrinix.sdk.mobileauth.internal.http.AndroidHttpClient;
import com.torrinix.sdk.mobileauth.internal.http.ConnectivityValidator;
import com.torrinix.sdk.mobileauth.internal.network.NetworkHandler;
import com.torrinix.sdk.mobileauth.internal.network.NetworkType;
import com.torrinix.sdk.mobileauth.internal.network.NetworkUtils;
import com.torrinix.sdk.mobileauth.process.HttpClient;

/**
 * Default factory of {@link HttpClient}: acquires the requested network, builds either a socket based
 * or an Android based client on top of it and validates that the client is online.
 */
public class DefaultHttpClientProvider implements HttpClientProvider {

    public final NetworkUtils networkUtils;
    public final NetworkType networkType;
    public final Timeouts timeouts;
    public final boolean socketBasedImplementation;
    public final ConnectivityValidator connectivityValidator;

    public DefaultHttpClientProvider(
        boolean socketBasedImplementation,
        NetworkUtils networkUtils,
        NetworkType network,
        Timeouts timeouts,
        ConnectivityValidator connectivityValidator
    ) {
        this.networkUtils = networkUtils;
        this.networkType = network;
        this.timeouts = timeouts;
        this.socketBasedImplementation = socketBasedImplementation;
        this.connectivityValidator = connectivityValidator;
    }

    @Override
    public HttpClient create() throws AuthLocalException {
        HttpClient client = null;
        // Called outside the try block, because when it throws there is no handler yet to release.
        NetworkHandler handler = findNetwork();
        try {
            if (socketBasedImplementation) {
                client = new AdaptiveHttpClient(handler);
            } else {
                client = new AndroidHttpClient(handler);
            }

            // Set before the online check, so that the check runs with the configured connection
            // timeout already applied.
            client.setDefaultTimeout(timeouts.getConnection());
            validateConnectivity(client);

            return client;
        } catch (AuthLocalException |  RuntimeException e) {
            // Releases the acquired network when building the client or the online check fails.
            handler.release();
            throw e;
        }
    }

    private NetworkHandler findNetwork() throws AuthLocalException {
        // Checked before any waiting, so this case fails at once with its own error code.
        if (networkUtils.isAirplaneMode()) {
            throw new AuthLocalException(ErrorCode.PRE_CHECK_AIRPLANE_MODE_ENABLED);
        }

        NetworkHandler network = networkUtils.waitForAvailableNetwork(
                networkType,
                timeouts.getNetwork());
        if (network == null) {
            // A null from the wait is reported as "no cellular radio", whatever networkType was
            // requested.
            throw new AuthLocalException(ErrorCode.PRE_CHECK_NO_CELLULAR_RADIO);
        }

        return network;
    }

    private void validateConnectivity(HttpClient client) throws AuthLocalException {
        if (!connectivityValidator.isOnline(client)) {
            throw new AuthLocalException(ErrorCode.PRE_CHECK_NO_CELLULAR_CONNECTION);
        }
    }
}
