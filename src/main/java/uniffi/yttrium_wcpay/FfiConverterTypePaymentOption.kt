/*
 * Turns a PaymentOption into bytes and back by giving each of its seven fields, in a fixed order,
 * to that field's converter. The order is id, account, amount, etaS, expiresAt, actions,
 * collectData. read, allocationSize and write must keep that order, and each must cover every
 * field.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypePaymentOption: FfiConverterRustBuffer<PaymentOption> {
  override fun read(buf: ByteBuffer): PaymentOption {
      // The two string reads fill id and then account, purely by position. Swapping them would
      // silently mix up the two values rather than fail.
      return PaymentOption(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterTypePayAmount.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterOptionalLong.read(buf),
          FfiConverterSequenceTypeAction.read(buf),
          FfiConverterOptionalTypeCollectDataAction.read(buf),
      )
  }

  override fun allocationSize(value: PaymentOption): ULong {
      // The total is the sum of the sizes each field's converter reports, including the optional
      // and sequence fields.
      return (
            FfiConverterString.allocationSize(value.id)
          + FfiConverterString.allocationSize(value.account)
          + FfiConverterTypePayAmount.allocationSize(value.amount)
          + FfiConverterLong.allocationSize(value.etaS)
          + FfiConverterOptionalLong.allocationSize(value.expiresAt)
          + FfiConverterSequenceTypeAction.allocationSize(value.actions)
          + FfiConverterOptionalTypeCollectDataAction.allocationSize(value.collectData)
      )
  }

  override fun write(value: PaymentOption, buf: ByteBuffer) {
      FfiConverterString.write(value.id, buf)
      FfiConverterString.write(value.account, buf)
      FfiConverterTypePayAmount.write(value.amount, buf)
      // etaS always takes a plain Long slot, while expiresAt next goes through the optional Long
      // converter, which also handles a null value.
      FfiConverterLong.write(value.etaS, buf)
      FfiConverterOptionalLong.write(value.expiresAt, buf)
      FfiConverterSequenceTypeAction.write(value.actions, buf)
      FfiConverterOptionalTypeCollectDataAction.write(value.collectData, buf)
  }
}
