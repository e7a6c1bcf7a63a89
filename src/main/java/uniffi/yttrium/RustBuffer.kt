/*
 * Mirrors the native buffer struct, with fields in FieldOrder sequence, and allocates and frees it
 * through native calls. ByValue passes the struct by value across JNA.
 */
package uniffi.yttrium

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * @suppress
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null


    class ByValue: RustBuffer(), Structure.ByValue

    /**
     * Views only the first len bytes, not capacity, in big-endian order, and returns null when
     * data is null.
     */
    fun asByteBuffer(): ByteBuffer? {
        return this.data?.let {
            val buf = it.getByteBuffer(0, this.len)
            buf.order(ByteOrder.BIG_ENDIAN)
            buf
        }
    }

    companion object {
        internal fun alloc(size: ULong): RustBuffer.ByValue {
            return uniffiRustCall() { status ->
                // Note: need to convert the size to a `Long` value to make this work with JVM.
                UniffiLib.INSTANCE.ffi_yttrium_rustbuffer_alloc(size.toLong(), status)
            }.also {
                // A null data pointer becomes an exception naming the requested size, so callers
                // can rely on data being set.
                if(it.data == null) {
                    throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
                }
            }
        }

        internal fun free(buf: RustBuffer.ByValue) {
            uniffiRustCall() { status ->
                UniffiLib.INSTANCE.ffi_yttrium_rustbuffer_free(buf, status)
            }
        }
    }
}
