/*
 * Wraps the BuyerInfo converter so a value can be absent: write puts 0 for null, or 1 and then the
 * encoded BuyerInfo, and read mirrors that.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterOptionalTypeBuyerInfo: FfiConverterRustBuffer<BuyerInfo?> {
    override fun read(buf: ByteBuffer): BuyerInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeBuyerInfo.read(buf)
    }

    override fun allocationSize(value: BuyerInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, a BuyerInfo whose encoding takes 20 bytes needs 21 with the tag.
            return 1UL + FfiConverterTypeBuyerInfo.allocationSize(value)
        }
    }

    override fun write(value: BuyerInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeBuyerInfo.write(value, buf)
        }
    }
}
