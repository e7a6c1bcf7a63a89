/*
 * Serializes an optional PaymentInfo by putting a tag byte before the PaymentInfo converter's
 * output, and reverses this when reading.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterOptionalTypePaymentInfo: FfiConverterRustBuffer<PaymentInfo?> {
    override fun read(buf: ByteBuffer): PaymentInfo? {
        // buf.get() advances the buffer by one byte, so the inner read starts right after the tag.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePaymentInfo.read(buf)
    }

    override fun allocationSize(value: PaymentInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePaymentInfo.allocationSize(value)
        }
    }

    override fun write(value: PaymentInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePaymentInfo.write(value, buf)
        }
    }
}
