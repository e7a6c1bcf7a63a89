/*
 * A bound Android service that takes Google Pay callback requests through a Messenger whose
 * handler runs on the main looper. onCreate replaces the messenger, calls a Wallet internal
 * initialiser and creates a cached thread pool. onBind returns that messenger's binder.
 * handleCallback branches on the callback type. Type 0 and unknown types pass a message to
 * Failures.raise. Type 1 deserialises a payment-data payload. Type 2 deserialises a shipping
 * address and reports one of two error events through an adapter around the result listener.
 * Anything thrown is rethrown unchanged, without being wrapped.
 */
package com.stripe.android.googlepaylauncher.callback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcelable;

import com.google.android.gms.internal.wallet.zzf;
import com.google.android.gms.wallet.callback.CallbackInput;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AnalyticsReporter;
import unnamed.CallbackDependencies;
import unnamed.CallbackRegistry;
import unnamed.CallbackResultListener;
import unnamed.ErrorReporting;
import unnamed.EventLogger;
import unnamed.Failures;
import unnamed.GooglePayErrorEvent;
import unnamed.MessengerHandler;
import unnamed.ParcelPayload;
import unnamed.ParcelUtils;
import unnamed.PaymentDataPayload;
import unnamed.ReportingContext;
import unnamed.ResultCallbackAdapter;
import unnamed.ShippingAddressPayload;

public final class StripeGooglePayPaymentDataCallbacksService extends Service {
    /**
     * A messenger exists from construction; onCreate swaps in a new one before any bind can read
     * it.
     */
    public Messenger messenger = new Messenger(new MessengerHandler(this, Looper.getMainLooper()));
    public ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        messenger = new Messenger(new MessengerHandler(this, Looper.getMainLooper()));
        zzf.zza();
        // The unconfigurable wrapper stops callers from casting the executor back to a pool and
        // changing its settings.
        executor = Executors.unconfigurableExecutorService(Executors.newCachedThreadPool());
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return messenger.getBinder();
    }

    public final void handleCallback(final CallbackInput input, final CallbackResultListener resultHandler) {
        try {
            // The type sits in field c and the serialised payload in field d; d may be null.
            int callbackType = input.c;
            byte[] data = input.d;
            // A type of 0 means no type was set and goes straight to the final failure below.
            if (callbackType != 0) {
                // requireNonNull throws NullPointerException if there is no application context,
                // and the catch block rethrows it.
                CallbackDependencies dependencies = new CallbackDependencies(Objects.requireNonNull(getApplicationContext()));
                int type = input.c;
                ParcelPayload absent = null;
                if (type == 1) {
                    Parcelable.Creator<PaymentDataPayload> creator = PaymentDataPayload.CREATOR;
                    // With no bytes the payload stays null; this path returns without calling
                    // resultHandler.
                    PaymentDataPayload paymentData =
                            (PaymentDataPayload) (data != null ? (ParcelPayload) ParcelUtils.deserialize(data, creator) : absent);
                    return;
                }
                if (type == 2) {
                    Parcelable.Creator<ShippingAddressPayload> creator = ShippingAddressPayload.CREATOR;
                    ShippingAddressPayload shippingAddress =
                            (ShippingAddressPayload) (data != null ? (ParcelPayload) ParcelUtils.deserialize(data, creator) : absent);
                    // Both error reports below deliver through this adapter around resultHandler.
                    ResultCallbackAdapter callback = new ResultCallbackAdapter(resultHandler, (byte) 12);
                    EventLogger logger = (EventLogger) dependencies.logger;
                    ReportingContext reportingContext = (ReportingContext) dependencies.reportingContext;
                    AnalyticsReporter reporter = (AnalyticsReporter) dependencies.reporter;
                    LinkedHashMap registry = CallbackRegistry.entries;
                    // A null address means the request carried no data, so it is reported as a
                    // missing request; otherwise it is reported as a missing callback.
                    if (shippingAddress == null) {
                        ErrorReporting.report(GooglePayErrorEvent.GOOGLE_PAY_DYNAMIC_CALLBACK_MISSING_REQUEST, null, callback,
                                logger, reportingContext, reporter, 6);
                        return;
                    }
                    ErrorReporting.report(GooglePayErrorEvent.GOOGLE_PAY_DYNAMIC_CALLBACK_MISSING_CALLBACK, null, callback,
                            logger, reportingContext, reporter, 6);
                    return;
                }
                Failures.raise("Unknown Callback Types");
                return;
            }
            Failures.raise("Callback Types must be set");
        } catch (Throwable thrown) {
            // Anything thrown, including from Failures.raise, leaves unchanged; the throw keyword
            // only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and checked
        // exceptions pass through undeclared.
        throw (T) thrown;
    }
}
