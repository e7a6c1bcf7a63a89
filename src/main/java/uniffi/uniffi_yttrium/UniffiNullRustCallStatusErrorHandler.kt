package uniffi.uniffi_yttrium

// A handler for [UniffiRustCallStatus] that never expects to see an error:
// it turns any error into an [InternalException]
internal object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    /**
     * The error buffer is freed here because its contents are thrown away.
     */
    override fun lift(error_buf: RustBufferByValue) : InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR");
    }
}
