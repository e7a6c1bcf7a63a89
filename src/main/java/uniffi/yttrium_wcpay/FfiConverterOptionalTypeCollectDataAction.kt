/*
 * Converts a nullable CollectDataAction with a leading presence byte; read, write and
 * allocationSize branch the same way on that byte or on null, so the bytes counted, written and
 * read stay in step.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterOptionalTypeCollectDataAction: FfiConverterRustBuffer<CollectDataAction?> {
    override fun read(buf: ByteBuffer): CollectDataAction? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCollectDataAction.read(buf)
    }

    override fun allocationSize(value: CollectDataAction?): ULong {
        if (value == null) {
            // A null value costs only the tag byte, with no payload after it.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCollectDataAction.allocationSize(value)
        }
    }

    override fun write(value: CollectDataAction?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCollectDataAction.write(value, buf)
        }
    }
}
