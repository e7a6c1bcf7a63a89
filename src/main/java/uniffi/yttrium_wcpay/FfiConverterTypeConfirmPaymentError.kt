package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

/**
 * Serializes ConfirmPaymentException as a 4-byte Int variant tag followed by that variant's single
 * string field. The tag numbers in read and write must match each other and the encoding on the
 * Rust side; renumbering either breaks decoding.
 */
public object FfiConverterTypeConfirmPaymentError : FfiConverterRustBuffer<ConfirmPaymentException> {
    /**
     * Returns the decoded exception rather than throwing it, so the caller decides whether to
     * raise it.
     */
    override fun read(buf: ByteBuffer): ConfirmPaymentException {
        
            // The tag is consumed first, so the buffer is positioned at the message string when a
            // branch reads it.
            return when(buf.getInt()) {
            // Tags start at 1 and run through 14 with no gaps; each maps to exactly one variant.
            1 -> ConfirmPaymentException.PaymentNotFound(
                FfiConverterString.read(buf),
                )
            2 -> ConfirmPaymentException.PaymentExpired(
                FfiConverterString.read(buf),
                )
            3 -> ConfirmPaymentException.InvalidOption(
                FfiConverterString.read(buf),
                )
            4 -> ConfirmPaymentException.InvalidSignature(
                FfiConverterString.read(buf),
                )
            5 -> ConfirmPaymentException.RouteExpired(
                FfiConverterString.read(buf),
                )
            6 -> ConfirmPaymentException.QuoteExpired(
                FfiConverterString.read(buf),
                )
            7 -> ConfirmPaymentException.NoConnection(
                FfiConverterString.read(buf),
                )
            8 -> ConfirmPaymentException.RequestTimeout(
                FfiConverterString.read(buf),
                )
            9 -> ConfirmPaymentException.ConnectionFailed(
                FfiConverterString.read(buf),
                )
            10 -> ConfirmPaymentException.RateLimited(
                FfiConverterString.read(buf),
                )
            11 -> ConfirmPaymentException.Http(
                FfiConverterString.read(buf),
                )
            12 -> ConfirmPaymentException.InternalException(
                FfiConverterString.read(buf),
                )
            13 -> ConfirmPaymentException.UnsupportedMethod(
                FfiConverterString.read(buf),
                )
            // Any tag outside 1 to 14 falls through to the else and throws, since the remaining
            // bytes cannot be interpreted without a known variant.
            14 -> ConfirmPaymentException.PollingTimeout(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant has the same layout, so each branch is 4 bytes for the tag plus the string's
     * encoded size; a message whose string size is 10 bytes needs 14.
     */
    override fun allocationSize(value: ConfirmPaymentException) = when(value) {
        is ConfirmPaymentException.PaymentNotFound -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.PaymentExpired -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.InvalidOption -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.InvalidSignature -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.RouteExpired -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.QuoteExpired -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.NoConnection -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.RequestTimeout -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.ConnectionFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.RateLimited -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.Http -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.InternalException -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.UnsupportedMethod -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
        is ConfirmPaymentException.PollingTimeout -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
    }

    /**
     * Must write exactly allocationSize(value) bytes, in the same order read consumes them: tag
     * first, then the string.
     */
    override fun write(value: ConfirmPaymentException, buf: ByteBuffer) {
        // Adding a variant to ConfirmPaymentException without a branch here fails to compile
        // because of the exhaustive when below.
        when(value) {
            is ConfirmPaymentException.PaymentNotFound -> {
                // Tag 1 here pairs with the 1 -> PaymentNotFound branch in read.
                buf.putInt(1)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                // Each branch ends in Unit so all branches share one type and the when can be used
                // as an expression.
                Unit
            }
            is ConfirmPaymentException.PaymentExpired -> {
                // Tags follow the declaration order of the branches here, which matches the order
                // in read.
                buf.putInt(2)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.InvalidOption -> {
                buf.putInt(3)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.InvalidSignature -> {
                buf.putInt(4)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.RouteExpired -> {
                buf.putInt(5)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.QuoteExpired -> {
                buf.putInt(6)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.NoConnection -> {
                buf.putInt(7)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.RequestTimeout -> {
                buf.putInt(8)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.ConnectionFailed -> {
                buf.putInt(9)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.RateLimited -> {
                buf.putInt(10)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.Http -> {
                buf.putInt(11)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.InternalException -> {
                buf.putInt(12)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.UnsupportedMethod -> {
                buf.putInt(13)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
            is ConfirmPaymentException.PollingTimeout -> {
                // A new variant would need the next unused tag, 15, in both read and write.
                buf.putInt(14)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
