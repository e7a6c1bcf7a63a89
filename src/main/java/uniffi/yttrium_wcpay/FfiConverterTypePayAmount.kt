/*
 * Serializes PayAmount as unit, then value, then display, each through its own converter; read
 * must consume fields in exactly the order write emits them.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypePayAmount: FfiConverterRustBuffer<PayAmount> {
    override fun read(buf: ByteBuffer): PayAmount {
        return PayAmount(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeAmountDisplay.read(buf),
        )
    }

    /**
     * Total is the sum of the three fields' sizes, matching what write emits.
     */
    override fun allocationSize(value: PayAmount): ULong = (
            FfiConverterString.allocationSize(value.`unit`)
            + FfiConverterString.allocationSize(value.`value`)
            + FfiConverterTypeAmountDisplay.allocationSize(value.`display`)
    )

    override fun write(value: PayAmount, buf: ByteBuffer) {
        FfiConverterString.write(value.`unit`, buf)
        FfiConverterString.write(value.`value`, buf)
        FfiConverterTypeAmountDisplay.write(value.`display`, buf)
    }
}
