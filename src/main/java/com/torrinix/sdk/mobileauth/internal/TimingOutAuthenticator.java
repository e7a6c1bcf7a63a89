/*
 * Runs each call to an AuthExecutor on a pooled worker thread and stops waiting for it after a
 * millisecond limit, reporting GENERIC_TIMEOUT. Each public entry point creates a fresh
 * AuthExecutorContext, shares it with the worker task, and hands the task to
 * submitTimeLimitedTask, which turns any failure into an AuthProcessException tagged with the
 * context's current step. authenticate chains preauth, descriptor encoding and authentication
 * inside one timed task, then calls finish on the caller's thread. Two flags decide whether
 * client-side errors abort the call or are carried forward instead.
 */
package com.torrinix.sdk.mobileauth.internal;

import com.torrinix.sdk.mobileauth.AuthProcessException;
import com.torrinix.sdk.mobileauth.Authenticator;
import com.torrinix.sdk.mobileauth.ErrorCode;
import com.torrinix.sdk.mobileauth.StepCode;
import com.torrinix.sdk.mobileauth.process.DeviceDescriptor;
import com.torrinix.sdk.mobileauth.process.HttpClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TimingOutAuthenticator<R> implements Authenticator<R> {
    public final int timeout;
    public final boolean reportClientErrorsOnStart;
    public final boolean reportClientErrorsOnFinish;
    public final AuthExecutor<R> authExecutor;
    public final DeviceDescriptorEncoder deviceDescriptorEncoder;
    /**
     * A cached pool starts a new thread whenever no idle one is free, so concurrent calls do not
     * queue behind one another.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public TimingOutAuthenticator(AuthExecutor<R> authExecutor, int timeout,
                                  boolean reportClientErrorsOnStart,
                                  boolean reportClientErrorsOnFinish,
                                  DeviceDescriptorEncoder deviceDescriptorEncoder) {
        this.authExecutor = authExecutor;
        this.timeout = timeout;
        this.reportClientErrorsOnStart = reportClientErrorsOnStart;
        this.reportClientErrorsOnFinish = reportClientErrorsOnFinish;
        this.deviceDescriptorEncoder = deviceDescriptorEncoder;
    }

    private <T> T submitTimeLimitedTask(final ContextCallable<T> callable, final AuthExecutorContext context) throws AuthProcessException {
        Future<T> future = executor.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return callable.call();
            }
        });
        try {
            // A timeout of zero or less waits with no limit. When the limit expires the future is
            // not cancelled, so the task may keep running on its worker after the caller has
            // failed.
            return timeout > 0 ? future.get(timeout, TimeUnit.MILLISECONDS) : future.get();
        } catch (ExecutionException ex) {
            Throwable cause = ex.getCause();
            // Exceptions that already carry a step are rethrown as they are; anything else is
            // wrapped with the step the context had reached.
            if (cause instanceof AuthProcessException) {
                throw (AuthProcessException) cause;
            }
            throw new AuthProcessException(context.getCurrentStep(), cause);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new AuthProcessException(context.getCurrentStep(), ex);
        } catch (TimeoutException ex) {
            // The worker holds this same context object, so it can observe the timed-out flag.
            context.setTimedOut(true);
            throw new AuthProcessException(context.getCurrentStep(),
                    new AuthLocalException(ErrorCode.GENERIC_TIMEOUT));
        }
    }

    @Override
    public void isAuthenticationPossible() throws AuthProcessException {
        final AuthExecutorContext context = new AuthExecutorContext();
        submitTimeLimitedTask(new ContextCallable<R>() {
            @Override
            public R call() throws Exception {
                try {
                    authExecutor.isAuthenticationPossible(context);
                } catch (Exception ex) {
                    // With reportClientErrorsOnStart set, a failing availability check is
                    // swallowed and the call succeeds.
                    if (!reportClientErrorsOnStart) {
                        throw ex;
                    }
                }
                return null;
            }
        }, context);
    }

    @Override
    public R authenticate() throws AuthProcessException {
        return authenticate(null);
    }

    public R authenticate(final DeviceDescriptor providedDeviceDescriptor) throws AuthProcessException {
        final AuthExecutorContext context = new AuthExecutorContext();
        String vfp;
        try {
            vfp = submitTimeLimitedTask(new ContextCallable<String>() {
                @Override
                public String call() throws Exception {
                    HttpClient preauthWrapper;
                    DeviceDescriptor deviceDescriptor = providedDeviceDescriptor;
                    try {
                        AuthExecutor.PreAuthResult preAuthResult = authExecutor.preauth(deviceDescriptor, context);
                        deviceDescriptor = preAuthResult.getDeviceDescriptor();
                        preauthWrapper = preAuthResult.getHttpClient();
                    } catch (Exception ex) {
                        if (!reportClientErrorsOnStart) {
                            // when 'reportClientErrorsOnStart' is set, the error goes to authenticate step
                            throw ex;
                        }
                        preauthWrapper = null;
                        // If the caller supplied no descriptor, a placeholder ip descriptor is
                        // created so that the preauth error can still be attached to it.
                        deviceDescriptor = deviceDescriptor == null ? DeviceDescriptor.ip("") : deviceDescriptor;
                        deviceDescriptor = deviceDescriptor.withError(ex);
                    }

                    // Encoding runs on both the success path and the error path, just before
                    // authenticate.
                    deviceDescriptor = deviceDescriptorEncoder.encode(deviceDescriptor);
                    return authExecutor.authenticate(context, deviceDescriptor, preauthWrapper);
                }
            }, context);
        } catch (AuthProcessException ex) {
            // This also catches a timeout or wrapped exception raised while the context's current
            // step was AUTHENTICATION; failures at any other step are rethrown.
            if (reportClientErrorsOnFinish && ex.getStepCode() == StepCode.AUTHENTICATION) {
                vfp = ClientError.formatVfp(ex, context);
            } else {
                throw ex;
            }
        }
        // finish runs on the caller's thread, outside the time limit, with either the real VFP or
        // the formatted client error.
        return authExecutor.finish(context, vfp);
    }

    public interface ContextCallable<T> {
        T call() throws Exception;
    }
}
