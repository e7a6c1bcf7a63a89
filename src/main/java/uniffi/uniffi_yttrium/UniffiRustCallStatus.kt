/*
 * Mirrors the native call-status struct in declared field order: code 0 means success, 1 an error
 * in error_buf, and 2 a panic.
 */
package uniffi.uniffi_yttrium

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBufferByValue = RustBufferByValue()

    val isSuccess: Boolean
        get() = code == 0.toByte()

    val isError: Boolean
        get() = code == 1.toByte()

    val isPanic: Boolean
        get() = code == 2.toByte()

    companion object
}
