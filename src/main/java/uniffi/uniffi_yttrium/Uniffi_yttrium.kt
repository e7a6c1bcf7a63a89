/*
 * Provides shared runtime checks for native calls. uniffiCheckCallStatus turns a filled status
 * into a return or an exception. The version and checksum checks run against the integrity binding
 * while UniffiLib.INSTANCE first loads, so any mismatch aborts loading. UniffiHandleMap hands out
 * numeric handles for objects, and one global map holds pending continuations.
 */
package uniffi.uniffi_yttrium

import kotlinx.coroutines.CancellableContinuation

// The map for keeping track of outstanding handles.
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

/**
 * Returns only when code is 0, and every other code throws. For code 1 the error handler lifts
 * error_buf into its own exception type. For code 2 the buffer is read as the panic message. Any
 * other code yields an InternalException that names it, so code 3 gives "Unknown rust call status:
 * 3".
 */
internal fun <E: Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus
) {
    if (status.isSuccess) {
        return
    } else if (status.isError) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic) {
        // A panic carries its message in error_buf; an empty buffer means there is no message.
        if (status.error_buf.len > 0) {
            // FfiConverterString.lift frees the buffer after decoding, so the panic buffer is
            // released before the exception is thrown.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

// Maps opaque handles to objects, so that Rust can refer to a foreign object by its handle.
internal class UniffiHandleMap<T: Any> {
    private val map = java.util.concurrent.ConcurrentHashMap<Long, T>()
    /**
     * Handles are issued as 0, 1, 2 and so on, and a removed handle is never handed out again
     * because the counter only grows.
     */
    private val counter = java.util.concurrent.atomic.AtomicLong(0)

    val size: Int
        get() = map.size

    fun insert(obj: T): Long {
        val handle = counter.getAndAdd(1)
        map.put(handle, obj)
        return handle
    }

    fun get(handle: Long): T? {
        // An unknown handle throws instead of returning null, so a non-null result is the only
        // normal outcome.
        return map.get(handle) ?: throw InternalException("UniffiHandleMap.get: Invalid handle")
    }

    fun remove(handle: Long): T? {
        // Removing the same handle twice throws on the second call, because the first removal
        // already dropped the entry.
        return map.remove(handle) ?: throw InternalException("UniffiHandleMap: Invalid handle")
    }
}

// The library name can be overridden through the uniffi.component.<name>.libraryOverride system property.
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // Any non-null property value is returned as it is, with no checks. Otherwise the fixed name
    // is used, whatever componentName is.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "uniffi_yttrium"
}

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    val scaffolding_contract_version = lib.ffi_uniffi_yttrium_uniffi_contract_version()
    // The version is read before any checksum, and a mismatch throws RuntimeException out of the
    // lazy INSTANCE initializer.
    if (29.toInt() != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Each checksum function's result is compared with a fixed constant in turn, and the first
    // mismatch throws before the rest are checked.
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_erc20_token_balance() != 32854.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_estimate_fees() != 51281.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_execute() != 32417.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_get_ui_fields() != 40860.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_get_wallet_assets() != 45088.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_prepare() != 53795.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_prepare_detailed() != 61025.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_prepare_erc20_transfer_call() != 58309.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_status() != 15758.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_method_chainabstractionclient_wait_for_success_with_timeout() != 16595.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_constructor_chainabstractionclient_new() != 20017.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_yttrium_checksum_constructor_chainabstractionclient_new_with_blockchain_api_url() != 43573.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Registers clean-up tasks that run once a value is no longer reachable.
 */
interface UniffiCleaner {
    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    interface Cleanable {
        fun clean()
    }

    companion object
}

// Prefers java.lang.ref.Cleaner and falls back to the JNA based cleaner where that class is missing.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Only probes whether the class exists, and the loaded class is discarded. A missing class
        // falls through to the JNA based cleaner.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }
