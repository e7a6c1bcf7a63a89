/*
 * Collects settings through public fields and fluent methods; build() then wires them into the
 * authentication pipeline. It first checks that a config, a start step and a finish step are set,
 * and applies any logging settings globally. It then creates an HTTP client provider for the init
 * step and fills in default authentication and device-descriptor steps. All steps go to an
 * AuthExecutor together with a network warm-up strategy, and that executor is wrapped in a
 * TimingOutAuthenticator. The result type T of the returned Authenticator follows the finish step.
 */
package com.torrinix.sdk.mobileauth;

import android.content.Context;

import com.torrinix.sdk.core.LogLevel;
import com.torrinix.sdk.core.LogWriter;
import com.torrinix.sdk.core.LoggerFactory;
import com.torrinix.sdk.mobileauth.internal.AuthExecutor;
import com.torrinix.sdk.mobileauth.internal.DefaultDescriptorStep;
import com.torrinix.sdk.mobileauth.internal.DefaultHttpClientProvider;
import com.torrinix.sdk.mobileauth.internal.DefaultInitStep;
import com.torrinix.sdk.mobileauth.internal.DeviceDescriptorEncoder;
import com.torrinix.sdk.mobileauth.internal.TimingOutAuthenticator;
import com.torrinix.sdk.mobileauth.internal.WarmUpNetworkStrategy;
import com.torrinix.sdk.mobileauth.internal.auth.DefaultAuthenticationStep;
import com.torrinix.sdk.mobileauth.internal.http.ConnectivityValidator;
import com.torrinix.sdk.mobileauth.internal.http.DefaultConnectivityValidator;
import com.torrinix.sdk.mobileauth.internal.network.NetworkType;
import com.torrinix.sdk.mobileauth.internal.network.NetworkUtils;
import com.torrinix.sdk.mobileauth.process.AuthenticationStep;
import com.torrinix.sdk.mobileauth.process.DeviceDescriptorStep;
import com.torrinix.sdk.mobileauth.process.FinishStep;
import com.torrinix.sdk.mobileauth.process.StartStep;

public class AuthenticatorBuilder<T> {

    public final Context context;
    public final AuthConfig config;
    public String ipDiscoveryUrl;
    public String connectionValidationUrl;
    public boolean socketBasedHttpClient = true;
    public Boolean debug;
    public LogWriter logWriter;
    public StartStep startStep;
    public FinishStep<T> finishStep;
    public int timeoutInMillis = 0;
    public boolean validateConnection = true;
    public DeviceDescriptorStep deviceDescriptorStep;
    public boolean reportingClientErrorsOnStart = false;
    public boolean reportingClientErrorsOnFinish = true;

    public AuthenticatorBuilder(Context context, AuthConfig config) {
        this.context = context;
        this.config = config;
    }

    public static AuthenticatorBuilder<Object> builder(Context context) {
        return new AuthenticatorBuilder<>(context, AuthConfig.defaults());
    }

    public static AuthenticatorBuilder<Object> builder(Context context, AuthConfig config) {
        return new AuthenticatorBuilder<>(context, config);
    }

    public AuthenticatorBuilder<T> withCustomStartStep(StartStep startStep) {
        this.startStep = startStep;
        return this;
    }

    /**
     * Switches the builder's type parameter to the finish step's result type. The same builder
     * object is returned under the new type, so earlier settings carry over.
     */
    public <R> AuthenticatorBuilder<R> withCustomFinishStep(FinishStep<R> finishStep) {
        this.finishStep = (FinishStep<T>) finishStep;
        return (AuthenticatorBuilder<R>) this;
    }

    /**
     * A missing config, startStep or finishStep fails with AssertionError before any component is
     * created or any global state is touched.
     */
    public Authenticator<T> build() {
        if (config == null) {
            throw new AssertionError("use withConfig");
        }
        if (startStep == null) {
            throw new AssertionError("startStep is required");
        }
        if (finishStep == null) {
            throw new AssertionError("finishStep is required");
        }

        // setup logger
        if (debug != null) {
            // The level lives globally in LoggerFactory, so it affects every logger, not just this
            // authenticator; a null debug leaves it unchanged.
            LoggerFactory.setLogLevel(Boolean.TRUE.equals(debug) ? LogLevel.TRACE : LogLevel.INFO);
        }
        if (logWriter != null) {
            // This is also global; a null logWriter keeps the current writer.
            LoggerFactory.setLogWriter(logWriter);
        }

        // create components
        NetworkUtils networkUtils = new NetworkUtils(context);
        // The encoder is not given to any step; it is passed only to the TimingOutAuthenticator.
        DeviceDescriptorEncoder encoder = new DeviceDescriptorEncoder(context);

        // create init step
        NetworkType networkType = config.isTestMode() ? NetworkType.WIFI : NetworkType.CELLULAR;
        // With validation on, connectivity is checked against connectionValidationUrl using the
        // network timeout; otherwise NO_VALIDATION is used.
        ConnectivityValidator connectivityValidator = validateConnection ?
                new DefaultConnectivityValidator(connectionValidationUrl, config.getTimeouts().getNetwork()) :
                ConnectivityValidator.NO_VALIDATION;
        // In test mode the provider targets a Wi-Fi network; otherwise it targets cellular.
        DefaultHttpClientProvider httpClientFactory = new DefaultHttpClientProvider(
                socketBasedHttpClient,
                networkUtils,
                networkType,
                config.getTimeouts(),
                connectivityValidator);
        DefaultInitStep initStep = new DefaultInitStep(httpClientFactory);

        // create authentication step
        AuthenticationStep authenticationStep = createAuthenticationStep();

        // create initial steps with defaults if needed
        if (deviceDescriptorStep == null) {
            // The default is stored back in the field, so a later build() on the same builder
            // reuses this instance even if ipDiscoveryUrl has changed.
            deviceDescriptorStep = new DefaultDescriptorStep(ipDiscoveryUrl);
        }

        // create authentication executor
        WarmUpNetworkStrategy warmUpNetworkStrategy = new WarmUpNetworkStrategy(config.getKeepNetworkActiveTime());
        // Steps are passed in the order init, device descriptor, start, authentication, finish.
        // timeoutInMillis (default 0) and the two client-error reporting flags then go to the
        // wrapper unchanged.
        AuthExecutor authExecutor = new AuthExecutor<>(warmUpNetworkStrategy, initStep, deviceDescriptorStep, startStep, authenticationStep, finishStep);

        // create timeout wrapper
        return new TimingOutAuthenticator<>(authExecutor, timeoutInMillis, reportingClientErrorsOnStart, reportingClientErrorsOnFinish, encoder);
    }

    /**
     * This method is public and not final, so a subclass can supply a different authentication
     * step; build() calls it once per build.
     */
    public AuthenticationStep createAuthenticationStep() {
        return new DefaultAuthenticationStep();
    }
}
