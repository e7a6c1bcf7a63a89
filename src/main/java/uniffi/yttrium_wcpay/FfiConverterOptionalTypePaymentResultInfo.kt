/*
 * Moves a nullable PaymentResultInfo through a byte buffer, where 0 marks null and 1 marks a value
 * whose bytes come from the PaymentResultInfo converter.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterOptionalTypePaymentResultInfo: FfiConverterRustBuffer<PaymentResultInfo?> {
    override fun read(buf: ByteBuffer): PaymentResultInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePaymentResultInfo.read(buf)
    }

    override fun allocationSize(value: PaymentResultInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePaymentResultInfo.allocationSize(value)
        }
    }

    override fun write(value: PaymentResultInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must be written before the payload because read checks it first to decide
            // whether any payload follows.
            buf.put(1)
            FfiConverterTypePaymentResultInfo.write(value, buf)
        }
    }
}
