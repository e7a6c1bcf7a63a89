package uniffi.yttrium

/**
 * @suppress
 * This is thrown when an unexpected error happens, for example if we try to
 * send an unknown error code across the FFI.
 */
public class InternalException(message: String) : Exception(message)
