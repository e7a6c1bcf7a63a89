/*
 * Encodes CollectDataFieldType as a 4-byte int holding its ordinal plus one, and decodes it back.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeCollectDataFieldType: FfiConverterRustBuffer<CollectDataFieldType>{
    override fun read(buf: ByteBuffer) = try {
        // Wire value 1 maps to the first declared constant; a 0 or an oversized value fails the
        // index lookup and is rethrown as a RuntimeException.
        CollectDataFieldType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CollectDataFieldType) = 4UL

    override fun write(value: CollectDataFieldType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
