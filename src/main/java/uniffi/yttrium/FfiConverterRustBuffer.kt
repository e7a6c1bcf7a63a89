package uniffi.yttrium

/**
 * A FfiConverter specialization for types that are lowered into a RustBuffer.
 */
public interface FfiConverterRustBuffer<KotlinReturnType> : FfiConverter<KotlinReturnType, RustBufferByValue> {
    /**
     * The returned buffer belongs to the caller, who must free it exactly once.
     */
    public fun lower(value: KotlinReturnType): RustBufferByValue {
        return lowerIntoRustBuffer(value)
    }
}
