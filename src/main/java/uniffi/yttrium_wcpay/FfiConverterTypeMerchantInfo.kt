/*
 * Serializes MerchantInfo into a byte buffer as the name string followed by the optional icon URL;
 * read, write and allocationSize must keep that field order.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeMerchantInfo: FfiConverterRustBuffer<MerchantInfo> {
    override fun read(buf: ByteBuffer): MerchantInfo {
        return MerchantInfo(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sum of both field sizes, taken before writing.
     */
    override fun allocationSize(value: MerchantInfo): ULong = (
            FfiConverterString.allocationSize(value.`name`)
            + FfiConverterOptionalString.allocationSize(value.`iconUrl`)
    )

    override fun write(value: MerchantInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterOptionalString.write(value.`iconUrl`, buf)
    }
}
