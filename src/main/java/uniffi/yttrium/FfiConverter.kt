package uniffi.yttrium

import java.nio.ByteBuffer
import java.nio.ByteOrder

public interface FfiConverter<KotlinType, FfiType> {
    // Computes how much space a value will take when allocated inside a RustBuffer.
    fun allocationSize(value: KotlinType): ULong

    // Write a Kotlin type to a `ByteBuffer`
    fun write(value: KotlinType, buf: ByteBuffer)

    // Lower a value into a `RustBuffer`
    fun lowerIntoRustBuffer(value: KotlinType): RustBufferByValue {
        // Capacity is an upper bound from allocationSize; len is set later to the bytes actually
        // written.
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity)
            // All writers assume big-endian order, including the 4-byte string length prefixes.
            bbuf.order(ByteOrder.BIG_ENDIAN)
            write(value, bbuf)
            // len is the number of bytes written, e.g. 7 for "abc" in a 13-byte buffer.
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            // The buffer is freed on any failure so it never leaks; on success the caller owns it.
            RustBuffer.free(rbuf)
            throw e
        }
    }
}
