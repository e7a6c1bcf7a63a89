package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

/**
 * Converts GetPaymentStatusException with six variants, tags 1 to 6, each holding one String. The
 * numbering is independent of the other converters, so PaymentNotFound is 1 here.
 */
public object FfiConverterTypeGetPaymentStatusError : FfiConverterRustBuffer<GetPaymentStatusException> {
    override fun read(buf: ByteBuffer): GetPaymentStatusException {
        // Tag 0 or any tag above 6 throws IllegalStateException after the 4-byte tag has been
        // read.
        return when(buf.getInt()) {
            1 -> GetPaymentStatusException.PaymentNotFound(
                FfiConverterString.read(buf),
                )
            2 -> GetPaymentStatusException.NoConnection(
                FfiConverterString.read(buf),
                )
            3 -> GetPaymentStatusException.RequestTimeout(
                FfiConverterString.read(buf),
                )
            4 -> GetPaymentStatusException.ConnectionFailed(
                FfiConverterString.read(buf),
                )
            5 -> GetPaymentStatusException.RateLimited(
                FfiConverterString.read(buf),
                )
            6 -> GetPaymentStatusException.Http(
                FfiConverterString.read(buf),
                )
            else -> error("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Always 4 bytes for the tag plus the string's size, matching what write produces. A string
     * needing 12 bytes gives 16.
     */
    override fun allocationSize(value: GetPaymentStatusException): ULong {
        return when(value) {
            is GetPaymentStatusException.PaymentNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentStatusException.NoConnection -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentStatusException.RequestTimeout -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentStatusException.ConnectionFailed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentStatusException.RateLimited -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentStatusException.Http -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
        }
    }

    /**
     * Writes the tag and then the string, in the order read expects, and each tag number must stay
     * in step with read's mapping.
     */
    override fun write(value: GetPaymentStatusException, buf: ByteBuffer) {
        when(value) {
            is GetPaymentStatusException.PaymentNotFound -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentStatusException.NoConnection -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentStatusException.RequestTimeout -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentStatusException.ConnectionFailed -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentStatusException.RateLimited -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentStatusException.Http -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
