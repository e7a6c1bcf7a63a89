/*
 * Wraps a handle to a native Rust payment client and exposes its operations as Kotlin suspend
 * functions. The handle comes from the config constructor or is passed in directly, and a clean
 * action that frees it is registered with UniffiLib.CLEANER. Every method runs through
 * callWithHandle, which raises a call counter, passes a cloned handle to the native call and
 * lowers the counter afterwards. uniffiRustCallAsync then polls, completes and frees the resulting
 * Rust future, and either lifts the returned buffer into a Kotlin type or raises the method's own
 * exception through its error handler. The counter starts at 1 for the object's own reference, so
 * the handle is freed only once destroy has run and no call is still using it.
 */
package uniffi.yttrium_wcpay

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * WalletConnect Pay client.
 */
open class WalletConnectPay: Disposable, AutoCloseable, WalletConnectPayInterface
{

    // The config is lowered and passed to the native constructor, which fills status, and the
    // resulting handle is handed to the primary constructor.
    constructor(config: SdkConfig) :
        this(
    UniffiWithHandle,
    UniffiRustCallStatus().let { status ->
    val newHandle = UniffiLib.uniffi_yttrium_fn_constructor_walletconnectpay_new(FfiConverterTypeSdkConfig.lower(config),status)
    // A failed constructor status is raised through ConfigException's handler here, so an object
    // is never built around an invalid handle.
    uniffiCheckCallStatus(ConfigException.ErrorHandler, status)
    newHandle
})

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // destroy and the last finishing call both release the handle through this one Cleanable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an object without a Rust handle; nothing is freed for it and
     * calls into Rust through it fail.
     */
    @Suppress("UNUSED_PARAMETER")
    internal constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // One unit of the count is the object's own reference, and each call in flight adds one more.
    // For example, with one call running the count is 2. Calling destroy lowers it to 1, so
    // nothing is freed yet. When the call finishes the count drops to 0 and clean runs.
    private val callCounter = AtomicLong(1)

    // Each native method call receives its own clone instead of the stored handle. Objects built
    // with NoHandle are rejected here because their handle is 0.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_yttrium_fn_clone_walletconnectpay(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun destroy() {
        // The compareAndSet lets only the first destroy drop the object's own unit. Repeated or
        // concurrent calls cannot push the count down twice.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // Because close delegates to destroy, use blocks and other AutoCloseable handling release
        // the handle the same way.
        this.destroy()
    }

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    @Throws(ConfirmPaymentException::class)
    override suspend fun confirmPayment(
    paymentId: kotlin.String, 
    optionId: kotlin.String, 
    signatures: kotlin.collections.List<kotlin.String>, 
    collectedData: kotlin.collections.List<CollectDataFieldResult>?, 
    maxPollMs: kotlin.Long?     ): ConfirmPaymentResultResponse {
        // The nullable collectedData and maxPollMs are lowered with optional converters. A
        // Rust-side failure surfaces as ConfirmPaymentException.
        return uniffiRustCallAsync(
    callWithHandle { handle ->
        UniffiLib.uniffi_yttrium_fn_method_walletconnectpay_confirm_payment(
            handle,FfiConverterString.lower(paymentId),FfiConverterString.lower(optionId),FfiConverterSequenceString.lower(signatures),FfiConverterOptionalSequenceTypeCollectDataFieldResult.lower(collectedData),FfiConverterOptionalLong.lower(maxPollMs),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeConfirmPaymentResultResponse.lift(it) },
    // Error FFI converter
    ConfirmPaymentException.ErrorHandler,
)
    }
    

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    @Throws(GetPaymentOptionsException::class)
    override suspend fun getPaymentOptions(
    paymentLink: kotlin.String, 
    accounts: kotlin.collections.List<kotlin.String>, 
    includePaymentInfo: kotlin.Boolean     ): PaymentOptionsResponse {
        // The result buffer is lifted into PaymentOptionsResponse. Failures surface as
        // GetPaymentOptionsException.
        return uniffiRustCallAsync(
    callWithHandle { handle ->
        UniffiLib.uniffi_yttrium_fn_method_walletconnectpay_get_payment_options(
            handle,FfiConverterString.lower(paymentLink),FfiConverterSequenceString.lower(accounts),FfiConverterBoolean.lower(includePaymentInfo),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypePaymentOptionsResponse.lift(it) },
    // Error FFI converter
    GetPaymentOptionsException.ErrorHandler,
)
    }
    

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    @Throws(GetPaymentStatusException::class)
    override suspend fun getPaymentStatus(
    paymentId: kotlin.String     ): PaymentStatusResponse {
        // The status lookup follows the same async path, and its failures surface as
        // GetPaymentStatusException.
        return uniffiRustCallAsync(
    callWithHandle { handle ->
        UniffiLib.uniffi_yttrium_fn_method_walletconnectpay_get_payment_status(
            handle,FfiConverterString.lower(paymentId),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypePaymentStatusResponse.lift(it) },
    // Error FFI converter
    GetPaymentStatusException.ErrorHandler,
)
    }
    

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    @Throws(GetPaymentRequestException::class)
    override suspend fun getRequiredPaymentActions(
    paymentId: kotlin.String, 
    optionId: kotlin.String     ): kotlin.collections.List<Action> {
        // Errors from this method are mapped by GetPaymentRequestException's handler, so callers
        // must catch that type.
        return uniffiRustCallAsync(
    callWithHandle { handle ->
        UniffiLib.uniffi_yttrium_fn_method_walletconnectpay_get_required_payment_actions(
            handle,FfiConverterString.lower(paymentId),FfiConverterString.lower(optionId),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterSequenceTypeAction.lift(it) },
    // Error FFI converter
    GetPaymentRequestException.ErrorHandler,
)
    }
    

    
    /**
     * Internal helper to call a method with the Rust handle.
     * Handles clone/decrement and cleanup logic automatically.
     */
    internal inline fun <R> callWithHandle(block: (Long) -> R): R {
        // The loop retries the compareAndSet until the increment succeeds against the current
        // value. A count of 0 means destroy has already run and no call is active. Long.MAX_VALUE
        // is refused so the count can never overflow.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.java.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.java.simpleName} call counter would overflow")
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                break
            }
        }
        try {
            // The count was raised before the clone is taken, so destroy cannot free the handle
            // while this block is running.
            return block(this.uniffiCloneHandle())
        } finally {
            // If destroy happened during the call, this decrement is the one that reaches 0, and
            // it frees the handle.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }
    
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Only objects built with NoHandle carry handle 0.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_yttrium_fn_free_walletconnectpay(handle, status)
            // A non-success status from the native free call is raised here, from inside run.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object {
        
    }

}
