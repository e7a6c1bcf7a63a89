/*
 * Turns a PaymentInfo into bytes and back by passing each field, in a fixed order, to that field's
 * own converter. read, allocationSize and write all cover the same five fields in that order.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypePaymentInfo: FfiConverterRustBuffer<PaymentInfo> {
  override fun read(buf: ByteBuffer): PaymentInfo {
      // Values are passed to the constructor by position, so these reads must follow its parameter
      // order and the order used in write.
      return PaymentInfo(
          FfiConverterTypePaymentStatus.read(buf),
          FfiConverterTypePayAmount.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterTypeMerchantInfo.read(buf),
          FfiConverterOptionalTypeBuyerInfo.read(buf),
      )
  }

  override fun allocationSize(value: PaymentInfo): ULong {
      // Adds up the size of each field so a buffer can be sized before write runs. A field added
      // to write but not here would leave the total too small.
      return (
            FfiConverterTypePaymentStatus.allocationSize(value.status)
          + FfiConverterTypePayAmount.allocationSize(value.amount)
          + FfiConverterLong.allocationSize(value.expiresAt)
          + FfiConverterTypeMerchantInfo.allocationSize(value.merchant)
          + FfiConverterOptionalTypeBuyerInfo.allocationSize(value.buyer)
      )
  }

  override fun write(value: PaymentInfo, buf: ByteBuffer) {
      FfiConverterTypePaymentStatus.write(value.status, buf)
      FfiConverterTypePayAmount.write(value.amount, buf)
      FfiConverterLong.write(value.expiresAt, buf)
      FfiConverterTypeMerchantInfo.write(value.merchant, buf)
      FfiConverterOptionalTypeBuyerInfo.write(value.buyer, buf)
  }
}
