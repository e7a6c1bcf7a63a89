/*
 * Lets converters that serialize through a RustBuffer get lift and lower by routing both to the
 * RustBuffer helpers.
 */
package uniffi.yttrium_wcpay

interface FfiConverterRustBuffer<KotlinType>: FfiConverter<KotlinType, RustBuffer.ByValue> {
    // Helpers for receiving Rust buffers
    override fun lift(value: RustBuffer.ByValue): KotlinType {
        return liftFromRustBuffer(value)
    }


    override fun lower(value: KotlinType): RustBuffer.ByValue  {
        return lowerIntoRustBuffer(value)
    }

}
