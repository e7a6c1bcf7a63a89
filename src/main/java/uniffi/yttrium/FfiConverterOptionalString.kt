/*
 * Encodes a nullable string as one tag byte: 0 for null, or 1 followed by the string encoding. For
 * example, null takes 1 byte and "hi" reserves 11.
 */
package uniffi.yttrium

import java.nio.ByteBuffer

public object FfiConverterOptionalString: FfiConverterRustBuffer<String?> {
    override fun allocationSize(value: String?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterString.allocationSize(value)
        }
    }

    override fun write(value: String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }
}
