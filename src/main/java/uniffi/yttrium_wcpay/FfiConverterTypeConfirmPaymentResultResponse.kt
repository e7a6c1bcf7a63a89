/*
 * Serializes ConfirmPaymentResultResponse into a ByteBuffer and reads it back, handing each field
 * to its own converter. The buffer carries no field names, so read, allocationSize and write must
 * all handle status, isFinal, pollInMs and info in the same order.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeConfirmPaymentResultResponse: FfiConverterRustBuffer<ConfirmPaymentResultResponse> {
    override fun read(buf: ByteBuffer): ConfirmPaymentResultResponse {
        // Arguments are read positionally, and each read advances the buffer, so this order must
        // match the order write emits.
        return ConfirmPaymentResultResponse(
            FfiConverterTypePaymentStatus.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalTypePaymentResultInfo.read(buf),
        )
    }

    /**
     * Size is the sum of each field's own encoded size.
     */
    override fun allocationSize(value: ConfirmPaymentResultResponse) = (
            FfiConverterTypePaymentStatus.allocationSize(value.`status`) +
            FfiConverterBoolean.allocationSize(value.`isFinal`) +
            FfiConverterOptionalLong.allocationSize(value.`pollInMs`) +
            FfiConverterOptionalTypePaymentResultInfo.allocationSize(value.`info`)
    )

    override fun write(value: ConfirmPaymentResultResponse, buf: ByteBuffer) {
            FfiConverterTypePaymentStatus.write(value.`status`, buf)
            FfiConverterBoolean.write(value.`isFinal`, buf)
            FfiConverterOptionalLong.write(value.`pollInMs`, buf)
            FfiConverterOptionalTypePaymentResultInfo.write(value.`info`, buf)
    }
}
