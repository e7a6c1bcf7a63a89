/*
 * Wraps a native object reached through a Long handle and exposes four suspend methods, each
 * taking a request string and returning a string produced by the native side. The string
 * constructor makes the handle through the native library and registers a cleaner that frees it. A
 * call counter that starts at 1 keeps the handle alive: callWithHandle adds 1 for each call and
 * removes it afterwards, destroy removes the starting 1, and whichever decrement reaches zero runs
 * the clean action. Native failures on construction and on the four calls are turned into
 * exceptions by PayJsonException.ErrorHandler.
 */
package uniffi.yttrium_wcpay

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class WalletConnectPayJson :
    Disposable,
    AutoCloseable,
    WalletConnectPayJsonInterface
{

    /**
    * Used to instantiate a [WalletConnectPayJson] without an actual handle; such an object
    * is never freed and cannot call into Rust.
    */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks an object with no native counterpart: uniffiCloneHandle throws for
        // it, UniffiCleanAction skips the free, and with cleanable null, destroy has nothing to
        // clean.
        this.handle = 0
        this.cleanable = null
    }

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle value, so the native free can run once this
        // object is unreachable even if destroy is never called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
    * @suppress
    */
    public constructor(sdkConfig: kotlin.String) :
        this(UniffiWithHandle, 
    
    run {
        val status = UniffiRustCallStatus()
        // Any failure recorded in status is raised by the next line as a PayJsonException, so no
        // object is built around a failed handle.
        val newHandle = UniffiLib.uniffi_yttrium_fn_constructor_walletconnectpayjson_new(FfiConverterString.lower(sdkConfig), status)
        uniffiCheckCallStatus(PayJsonException.ErrorHandler, status)
        newHandle
    }
    )

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference; each call in flight adds 1, and a value of 0
    // means the handle has been freed and further calls must fail.
    private val callCounter: AtomicLong = AtomicLong(1L)

    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        // Each call gets a fresh clone rather than the stored handle; an error status here goes
        // through the null error handler, not PayJsonException.
        val clonedHandle = UniffiLib.uniffi_yttrium_fn_clone_walletconnectpayjson(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // Example: with no calls in flight the counter goes from 1 to 0 and the native object is freed
    // at once; with two calls in flight it goes from 3 to 2, and the last call to finish frees it.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy already dropped the last reference, so the handle may already be
            // freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // For the async methods the block only starts the native future, so the count is
            // released when the block returns, not when the future completes.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    
    @Throws(PayJsonException::class)
    
    override suspend fun `confirmPayment`(`requestJson`: kotlin.String) : kotlin.String {
        // The future from callWithHandle is driven by the poll, complete and free functions for a
        // buffer result, and the finished buffer is lifted to a String.
        return uniffiRustCallAsync(
        
    callWithHandle {
        UniffiLib.uniffi_yttrium_fn_method_walletconnectpayjson_confirm_payment(
            it,
            FfiConverterString.lower(requestJson),
        )
    },
        { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        PayJsonException.ErrorHandler
        
        )
    }
    
    @Throws(PayJsonException::class)
    
    override suspend fun `getPaymentOptions`(`requestJson`: kotlin.String) : kotlin.String {
        // Same flow as confirmPayment; only the native method differs.
        return uniffiRustCallAsync(
        
    callWithHandle {
        UniffiLib.uniffi_yttrium_fn_method_walletconnectpayjson_get_payment_options(
            it,
            FfiConverterString.lower(requestJson),
        )
    },
        { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        PayJsonException.ErrorHandler
        
        )
    }
    
    @Throws(PayJsonException::class)
    
    override suspend fun `getPaymentStatus`(`requestJson`: kotlin.String) : kotlin.String {
        // Same flow as confirmPayment; only the native method differs.
        return uniffiRustCallAsync(
        
    callWithHandle {
        UniffiLib.uniffi_yttrium_fn_method_walletconnectpayjson_get_payment_status(
            it,
            FfiConverterString.lower(requestJson),
        )
    },
        { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        PayJsonException.ErrorHandler
        
        )
    }
    
    @Throws(PayJsonException::class)
    
    override suspend fun `getRequiredPaymentActions`(`requestJson`: kotlin.String) : kotlin.String {
        // Same flow as confirmPayment; only the native method differs.
        return uniffiRustCallAsync(
        
    callWithHandle {
        UniffiLib.uniffi_yttrium_fn_method_walletconnectpayjson_get_required_payment_actions(
            it,
            FfiConverterString.lower(requestJson),
        )
    },
        { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        PayJsonException.ErrorHandler
        
        )
    }

    companion object

    // The cleaner runs this once, from destroy or from an in-flight call's final decrement, or
    // once the object is unreachable.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_yttrium_fn_free_walletconnectpayjson(handle, status)
            // A failed free is raised with the null error handler rather than a PayJsonException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
}
