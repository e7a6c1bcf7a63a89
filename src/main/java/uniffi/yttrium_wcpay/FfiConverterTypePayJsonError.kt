package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

/**
 * Converts PayJsonException to and from its byte layout: a 4-byte Int variant tag, then the
 * variant's single string field. Only the tag number identifies the variant, so the numbers in
 * read and write must stay identical and keep the same order as the other side of the FFI.
 */
public object FfiConverterTypePayJsonError: FfiConverterRustBuffer<PayJsonException> {
  override fun read(buf: ByteBuffer): PayJsonException {
      // Valid tags are 1 to 22. Zero, negatives and anything above 22 fall to the else branch and
      // throw, so a buffer that doesn't follow this layout fails here instead of yielding a wrong
      // variant. The tag is read before the string, so the string starts 4 bytes after the value's
      // start.
      return when(buf.getInt()) {
            // Each variant carries exactly one string, read right after the tag. Reading more or
            // fewer fields here would shift every later value in the same buffer.
            1 -> PayJsonException.JsonParse(
                FfiConverterString.read(buf),
                )
            2 -> PayJsonException.JsonSerialize(
                FfiConverterString.read(buf),
                )
            3 -> PayJsonException.MissingAuth(
                FfiConverterString.read(buf),
                )
            4 -> PayJsonException.NoConnection(
                FfiConverterString.read(buf),
                )
            5 -> PayJsonException.RequestTimeout(
                FfiConverterString.read(buf),
                )
            6 -> PayJsonException.ConnectionFailed(
                FfiConverterString.read(buf),
                )
            7 -> PayJsonException.RateLimited(
                FfiConverterString.read(buf),
                )
            8 -> PayJsonException.PaymentNotFound(
                FfiConverterString.read(buf),
                )
            9 -> PayJsonException.PaymentExpired(
                FfiConverterString.read(buf),
                )
            10 -> PayJsonException.InvalidAccount(
                FfiConverterString.read(buf),
                )
            11 -> PayJsonException.OptionNotFound(
                FfiConverterString.read(buf),
                )
            12 -> PayJsonException.Http(
                FfiConverterString.read(buf),
                )
            13 -> PayJsonException.InternalException(
                FfiConverterString.read(buf),
                )
            14 -> PayJsonException.InvalidRequest(
                FfiConverterString.read(buf),
                )
            15 -> PayJsonException.PaymentNotReady(
                FfiConverterString.read(buf),
                )
            16 -> PayJsonException.FetchException(
                FfiConverterString.read(buf),
                )
            17 -> PayJsonException.InvalidOption(
                FfiConverterString.read(buf),
                )
            18 -> PayJsonException.InvalidSignature(
                FfiConverterString.read(buf),
                )
            19 -> PayJsonException.RouteExpired(
                FfiConverterString.read(buf),
                )
            20 -> PayJsonException.QuoteExpired(
                FfiConverterString.read(buf),
                )
            21 -> PayJsonException.UnsupportedMethod(
                FfiConverterString.read(buf),
                )
            22 -> PayJsonException.PollingTimeout(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
  }

  /**
   * Must equal the number of bytes write produces for the same value. A buffer sized from a
   * smaller result can't hold the tag and string, and ByteBuffer throws on overflow. Every variant
   * costs the same: 4 bytes of tag plus the string's size, so a string needing 12 bytes gives 4 +
   * 12 = 16.
   */
  override fun allocationSize(value: PayJsonException): ULong {
      // There is no else branch, so a new PayJsonException subclass won't compile here until its
      // size is added.
      return when(value) {
            is PayJsonException.JsonParse -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.JsonSerialize -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.MissingAuth -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.NoConnection -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.RequestTimeout -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.ConnectionFailed -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.RateLimited -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.PaymentNotFound -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.PaymentExpired -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.InvalidAccount -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.OptionNotFound -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.Http -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.InternalException -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.InvalidRequest -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.PaymentNotReady -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.FetchException -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.InvalidOption -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.InvalidSignature -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.RouteExpired -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.QuoteExpired -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.UnsupportedMethod -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
            is PayJsonException.PollingTimeout -> {
               // Add the size for the Int that specifies the variant plus the size needed for all fields
               (
                4UL
                + FfiConverterString.allocationSize(value.v1)
               )
            }
        }
  }

  /**
   * Writes the tag first and then the string, the same order read consumes them. The tags must
   * match read's table one for one. Swapping two numbers would turn a RateLimited error into a
   * different variant when it is read back.
   */
  override fun write(value: PayJsonException, buf: ByteBuffer) {
      when(value) {
            is PayJsonException.JsonParse -> {
                // Tag 1 is also JsonParse in read. Numbering starts at 1, not 0.
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                // Each branch ends in Unit so that all branches have the same type when the when
                // is used as an expression below.
                Unit
            }
            is PayJsonException.JsonSerialize -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.MissingAuth -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.NoConnection -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.RequestTimeout -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.ConnectionFailed -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.RateLimited -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.PaymentNotFound -> {
                buf.putInt(8)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.PaymentExpired -> {
                buf.putInt(9)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InvalidAccount -> {
                buf.putInt(10)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.OptionNotFound -> {
                buf.putInt(11)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.Http -> {
                buf.putInt(12)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InternalException -> {
                buf.putInt(13)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InvalidRequest -> {
                buf.putInt(14)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.PaymentNotReady -> {
                buf.putInt(15)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.FetchException -> {
                buf.putInt(16)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InvalidOption -> {
                buf.putInt(17)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InvalidSignature -> {
                buf.putInt(18)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.RouteExpired -> {
                buf.putInt(19)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.QuoteExpired -> {
                buf.putInt(20)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.UnsupportedMethod -> {
                buf.putInt(21)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.PollingTimeout -> {
                // 22 is the highest tag. A new variant needs the next free number, added in read,
                // allocationSize and here together.
                buf.putInt(22)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* makes the `when` an expression, so it must be exhaustive */ }
  }

}
