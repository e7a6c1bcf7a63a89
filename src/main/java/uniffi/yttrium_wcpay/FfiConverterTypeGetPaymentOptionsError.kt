package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

/**
 * Converts GetPaymentOptionsException to and from the byte layout used across the FFI: an Int
 * variant tag followed by the variant's single String field. Tag numbers belong to this error type
 * alone, so PaymentNotFound is 2 here but 1 in the status error.
 */
public object FfiConverterTypeGetPaymentOptionsError : FfiConverterRustBuffer<GetPaymentOptionsException> {
    override fun read(buf: ByteBuffer): GetPaymentOptionsException {
        // The 4-byte tag is consumed before any field, so the buffer position has already moved
        // when a tag is rejected below. Tags run 1 to 12 in the order listed here, and 0 or
        // anything above 12 falls to the else branch, which throws IllegalStateException.
        return when(buf.getInt()) {
            // Each variant carries exactly one String, read right after the tag. Reading more or
            // less than that would misalign whatever follows in the buffer.
            1 -> GetPaymentOptionsException.PaymentExpired(
                FfiConverterString.read(buf),
                )
            2 -> GetPaymentOptionsException.PaymentNotFound(
                FfiConverterString.read(buf),
                )
            3 -> GetPaymentOptionsException.InvalidRequest(
                FfiConverterString.read(buf),
                )
            4 -> GetPaymentOptionsException.OptionNotFound(
                FfiConverterString.read(buf),
                )
            5 -> GetPaymentOptionsException.PaymentNotReady(
                FfiConverterString.read(buf),
                )
            6 -> GetPaymentOptionsException.InvalidAccount(
                FfiConverterString.read(buf),
                )
            7 -> GetPaymentOptionsException.NoConnection(
                FfiConverterString.read(buf),
                )
            8 -> GetPaymentOptionsException.RequestTimeout(
                FfiConverterString.read(buf),
                )
            9 -> GetPaymentOptionsException.ConnectionFailed(
                FfiConverterString.read(buf),
                )
            10 -> GetPaymentOptionsException.RateLimited(
                FfiConverterString.read(buf),
                )
            11 -> GetPaymentOptionsException.Http(
                FfiConverterString.read(buf),
                )
            12 -> GetPaymentOptionsException.InternalException(
                FfiConverterString.read(buf),
                )
            else -> error("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * This must be at least as many bytes as write puts into the buffer, or write overruns the
     * space reserved for it. Every variant has the same shape, 4 plus the string's own size, so a
     * string needing 20 bytes reserves 24.
     */
    override fun allocationSize(value: GetPaymentOptionsException): ULong {
        // Because this when is returned over the sealed type, adding a variant fails to compile
        // here until its size is given.
        return when(value) {
            is GetPaymentOptionsException.PaymentExpired -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.PaymentNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.InvalidRequest -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.OptionNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.PaymentNotReady -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.InvalidAccount -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.NoConnection -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.RequestTimeout -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.ConnectionFailed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.RateLimited -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.Http -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is GetPaymentOptionsException.InternalException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
        }
    }

    /**
     * Tag values must mirror read exactly, from PaymentExpired at 1 through InternalException at
     * 12. Renumbering one side without the other decodes errors as the wrong variant.
     */
    override fun write(value: GetPaymentOptionsException, buf: ByteBuffer) {
        when(value) {
            is GetPaymentOptionsException.PaymentExpired -> {
                // The tag goes first so the reader can pick the variant before it reads the
                // string.
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.PaymentNotFound -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.InvalidRequest -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.OptionNotFound -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.PaymentNotReady -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.InvalidAccount -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.NoConnection -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentOptionsException.RequestTimeout -> {
                buf.putInt(8)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentOptionsException.ConnectionFailed -> {
                buf.putInt(9)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentOptionsException.RateLimited -> {
                buf.putInt(10)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentOptionsException.Http -> {
                buf.putInt(11)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
            is GetPaymentOptionsException.InternalException -> {
                buf.putInt(12)
                FfiConverterString.write(value.v1, buf)
            Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
