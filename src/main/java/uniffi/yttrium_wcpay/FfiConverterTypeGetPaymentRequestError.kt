package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

/**
 * Converts GetPaymentRequestException with the same layout as the other error converters, a tag
 * followed by one String, but with its own numbering from 1 to 10. OptionNotFound is 1 here and 4
 * in the options error, so tag numbers cannot be shared or copied between these converters.
 */
public object FfiConverterTypeGetPaymentRequestError : FfiConverterRustBuffer<GetPaymentRequestException> {
    override fun read(buf: ByteBuffer): GetPaymentRequestException {
        // Any tag outside 1 to 10 throws IllegalStateException, and by then the 4-byte tag has
        // already been consumed.
        return when(buf.getInt()) {
            1 -> GetPaymentRequestException.OptionNotFound(
                FfiConverterString.read(buf),
                )
            2 -> GetPaymentRequestException.PaymentNotFound(
                FfiConverterString.read(buf),
                )
            3 -> GetPaymentRequestException.InvalidAccount(
                FfiConverterString.read(buf),
                )
            4 -> GetPaymentRequestException.NoConnection(
                FfiConverterString.read(buf),
                )
            5 -> GetPaymentRequestException.RequestTimeout(
                FfiConverterString.read(buf),
                )
            6 -> GetPaymentRequestException.ConnectionFailed(
                FfiConverterString.read(buf),
                )
            7 -> GetPaymentRequestException.RateLimited(
                FfiConverterString.read(buf),
                )
            8 -> GetPaymentRequestException.Http(
                FfiConverterString.read(buf),
                )
            // FetchException appears only in this error type and sits at 9, between Http and
            // InternalException.
            9 -> GetPaymentRequestException.FetchException(
                FfiConverterString.read(buf),
                )
            10 -> GetPaymentRequestException.InternalException(
                FfiConverterString.read(buf),
                )
            else -> error("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Reserves 4 bytes for the tag plus the string's size for every variant, and write must never
     * emit more than this. For example, a string needing 30 bytes takes 34 in total.
     */
    override fun allocationSize(value: GetPaymentRequestException): ULong {
        return when(value) {
            is GetPaymentRequestException.OptionNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.PaymentNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.InvalidAccount -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.NoConnection -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.RequestTimeout -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.ConnectionFailed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.RateLimited -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.Http -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.FetchException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentRequestException.InternalException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
        }
    }

    /**
     * Each putInt value has to be the number that read maps back to the same variant. Swapping 8
     * and 9 would turn Http errors into FetchException on the other side.
     */
    override fun write(value: GetPaymentRequestException, buf: ByteBuffer) {
        when(value) {
            is GetPaymentRequestException.OptionNotFound -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.PaymentNotFound -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.InvalidAccount -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.NoConnection -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentRequestException.RequestTimeout -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentRequestException.ConnectionFailed -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentRequestException.RateLimited -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentRequestException.Http -> {
                buf.putInt(8)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentRequestException.FetchException -> {
                buf.putInt(9)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentRequestException.InternalException -> {
                buf.putInt(10)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
