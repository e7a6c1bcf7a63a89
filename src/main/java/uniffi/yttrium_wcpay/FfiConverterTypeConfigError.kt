package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeConfigError : FfiConverterRustBuffer<ConfigException> {
    override fun read(buf: ByteBuffer): ConfigException {
        
            // Tag 1 is the only variant; its message string follows the tag, and any other tag
            // throws instead of returning.
            return when(buf.getInt()) {
            1 -> ConfigException.MissingAuth(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ConfigException) = when(value) {
        is ConfigException.MissingAuth -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(
                value.v1
                )
            )
    }

    override fun write(value: ConfigException, buf: ByteBuffer) {
        when(value) {
            is ConfigException.MissingAuth -> {
                // This is the tag read expects; allocationSize counts these 4 bytes before the
                // string.
                buf.putInt(1)
                FfiConverterString.write(
                    value.v1,
                    buf
                    )
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
