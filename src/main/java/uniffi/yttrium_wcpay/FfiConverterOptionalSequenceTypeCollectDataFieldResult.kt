/*
 * Encodes and decodes an optional list of CollectDataFieldResult values in a byte buffer as a
 * one-byte presence tag, followed, when present, by the list as the sequence converter writes it.
 * allocationSize must count exactly the bytes write emits, and read consumes them in the same
 * order.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterOptionalSequenceTypeCollectDataFieldResult: FfiConverterRustBuffer<List<CollectDataFieldResult>?> {
    override fun read(buf: ByteBuffer): List<CollectDataFieldResult>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeCollectDataFieldResult.read(buf)
    }

    override fun allocationSize(value: List<CollectDataFieldResult>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeCollectDataFieldResult.allocationSize(value)
        }
    }

    override fun write(value: List<CollectDataFieldResult>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeCollectDataFieldResult.write(value, buf)
        }
    }
}
