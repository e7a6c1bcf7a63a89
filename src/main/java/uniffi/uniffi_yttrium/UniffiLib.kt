/*
 * Loads the native library lazily and exposes its raw entry points to JNA. On first use of
 * INSTANCE, the library is bound through IntegrityCheckingUniffiLib, whose version and checksum
 * checks can throw before the full UniffiLib binding loads and uniffiEnsureInitialized runs. Each
 * entry point takes a UniffiRustCallStatus that the native side fills in.
 */
package uniffi.uniffi_yttrium

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import uniffi.yttrium.uniffiEnsureInitialized

// JNA bindings to the uniffi_yttrium native library.
internal interface UniffiLib : Library {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, and a failed check leaves it uninitialized, so
         * the next access repeats the whole load.
         */
        internal val INSTANCE: UniffiLib by lazy {
            val componentName = "uniffi_yttrium"
            // Version and checksum checks go through their own binding before the library itself is loaded.
            Native.load(findLibraryName(componentName), IntegrityCheckingUniffiLib::class.java)
            .also { lib: IntegrityCheckingUniffiLib ->
                uniffiCheckContractApiVersion(lib)
                uniffiCheckApiChecksums(lib)
            }
            Native.load(findLibraryName(componentName), UniffiLib::class.java)
            .also {
                uniffiEnsureInitialized()
            }
        }
        
        // The Cleaner for the whole library
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    fun uniffi_uniffi_yttrium_fn_constructor_chainabstractionclient_new(`projectId`: RustBufferByValue,`pulseMetadata`: uniffi.yttrium.RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, ): Pointer 
    fun uniffi_uniffi_yttrium_fn_free_chainabstractionclient(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun ffi_uniffi_yttrium_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): RustBufferByValue
    fun ffi_uniffi_yttrium_rustbuffer_free(`buf`: RustBufferByValue,
    uniffi_out_err: UniffiRustCallStatus, ): Unit
    
}
