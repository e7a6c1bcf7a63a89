/*
 * Turns a PaymentOptionsResponse into bytes and back. It does this by passing paymentId, the
 * optional info, the list of options and the optional collectData, in that order, to their
 * converters. The same order must hold in read, allocationSize and write.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypePaymentOptionsResponse: FfiConverterRustBuffer<PaymentOptionsResponse> {
  override fun read(buf: ByteBuffer): PaymentOptionsResponse {
      // Each read takes its bytes from the position where the previous one stopped. A wrong order
      // here would garble the info, options and collectData that follow.
      return PaymentOptionsResponse(
          FfiConverterString.read(buf),
          FfiConverterOptionalTypePaymentInfo.read(buf),
          FfiConverterSequenceTypePaymentOption.read(buf),
          FfiConverterOptionalTypeCollectDataAction.read(buf),
      )
  }

  override fun allocationSize(value: PaymentOptionsResponse): ULong {
      return (
            FfiConverterString.allocationSize(value.paymentId)
          + FfiConverterOptionalTypePaymentInfo.allocationSize(value.info)
          + FfiConverterSequenceTypePaymentOption.allocationSize(value.options)
          + FfiConverterOptionalTypeCollectDataAction.allocationSize(value.collectData)
      )
  }

  override fun write(value: PaymentOptionsResponse, buf: ByteBuffer) {
      FfiConverterString.write(value.paymentId, buf)
      FfiConverterOptionalTypePaymentInfo.write(value.info, buf)
      // The options list is handled by the sequence converter, so an empty list is written through
      // it like any other list.
      FfiConverterSequenceTypePaymentOption.write(value.options, buf)
      FfiConverterOptionalTypeCollectDataAction.write(value.collectData, buf)
  }
}
