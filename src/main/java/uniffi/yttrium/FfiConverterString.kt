/*
 * Converts strings to and from native buffers as UTF-8. Writing puts a 4-byte length before the
 * bytes. Lifting reads RustBuffer.len bytes with no prefix and frees the buffer even on failure.
 */
package uniffi.yttrium

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import kotlin.text.Charsets

public object FfiConverterString: FfiConverter<String, RustBufferByValue> {
    // Lifting takes the length from `RustBuffer.len` rather than from a
    // prefix inside the buffer.
    fun lift(value: RustBufferByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    fun toUtf8(value: String): ByteBuffer {
        // REPORT makes encoding throw on malformed input, such as an unpaired surrogate, instead
        // of substituting a character.
        val byteBuf = Charsets.UTF_8.newEncoder().onMalformedInput(CodingErrorAction.REPORT)
                    .encode(CharBuffer.wrap(value))
        return byteBuf
    }

    override fun allocationSize(value: String): ULong {
        // Reserves the worst case of 3 UTF-8 bytes per UTF-16 char plus the 4-byte prefix. For
        // example, "abc" reserves 13 bytes, but write uses only 7.
        return value.length.toULong() * 3UL + 4UL
    }

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
