package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypePayError : FfiConverterRustBuffer<PayException> {
    override fun read(buf: ByteBuffer): PayException {
        
            // The leading Int is a variant tag numbered from 1. It must agree with the tags used
            // in write. Any unknown tag throws, with the buffer already past the tag.
            return when(buf.getInt()) {
            1 -> PayException.NoConnection(
                FfiConverterString.read(buf),
                )
            2 -> PayException.RequestTimeout(
                FfiConverterString.read(buf),
                )
            3 -> PayException.ConnectionFailed(
                FfiConverterString.read(buf),
                )
            4 -> PayException.RateLimited(
                FfiConverterString.read(buf),
                )
            5 -> PayException.Http(
                FfiConverterString.read(buf),
                )
            6 -> PayException.Api(
                FfiConverterString.read(buf),
                )
            // Timeout has no payload, so only its tag is consumed.
            7 -> PayException.Timeout()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    override fun allocationSize(value: PayException): ULong {
        // Each size is 4 bytes of tag plus the payload. For example, Timeout is exactly 4. A size
        // that differs from what write emits leaves the buffer mis-sized.
        return when(value) {
            is PayException.NoConnection -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.v1)
                )
            }
            is PayException.RequestTimeout -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.v1)
                )
            }
            is PayException.ConnectionFailed -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.v1)
                )
            }
            is PayException.RateLimited -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.v1)
                )
            }
            is PayException.Http -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.v1)
                )
            }
            is PayException.Api -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.v1)
                )
            }
            is PayException.Timeout -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
        }
    }

    override fun write(value: PayException, buf: ByteBuffer) {
        when(value) {
            is PayException.NoConnection -> {
                // Tags mirror read: 1 NoConnection, 2 RequestTimeout, 3 ConnectionFailed, 4
                // RateLimited, 5 Http, 6 Api, 7 Timeout. Renumbering one side without the other
                // decodes errors as the wrong variant.
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.RequestTimeout -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.ConnectionFailed -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.RateLimited -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.Http -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.Api -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.Timeout -> {
                // Only the tag is written, which matches the 4 bytes counted for Timeout.
                buf.putInt(7)
                Unit
            }
        }
    }

}
