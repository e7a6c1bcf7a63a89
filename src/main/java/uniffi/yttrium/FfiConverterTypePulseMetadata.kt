/*
 * Serializes PulseMetadata as its four fields in a fixed order: url, bundleId, sdkVersion,
 * sdkPlatform. For example, a null url and bundleId with "1.0" and "android" reserve 1+1+13+25 =
 * 40 bytes.
 */
package uniffi.yttrium

import java.nio.ByteBuffer

object FfiConverterTypePulseMetadata: FfiConverterRustBuffer<PulseMetadata> {
    override fun allocationSize(value: PulseMetadata): ULong = (
            FfiConverterOptionalTypeUrl.allocationSize(value.`url`) +
            FfiConverterOptionalString.allocationSize(value.`bundleId`) +
            FfiConverterString.allocationSize(value.`sdkVersion`) +
            FfiConverterString.allocationSize(value.`sdkPlatform`)
    )

    override fun write(value: PulseMetadata, buf: ByteBuffer) {
            FfiConverterOptionalTypeUrl.write(value.`url`, buf)
            FfiConverterOptionalString.write(value.`bundleId`, buf)
            FfiConverterString.write(value.`sdkVersion`, buf)
            FfiConverterString.write(value.`sdkPlatform`, buf)
    }
}
