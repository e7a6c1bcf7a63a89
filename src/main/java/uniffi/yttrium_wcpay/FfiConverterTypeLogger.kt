/*
 * Turns a Logger into a 64-bit handle and back, so read and write each move the 8 bytes that
 * allocationSize reports.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeLogger: FfiConverter<Logger, Long> {
    internal val handleMap = UniffiHandleMap<Logger>()

    /**
     * A LoggerImpl passes its own handle; any other Logger is stored in handleMap.
     */
    override fun lower(value: Logger): Long = if (value is LoggerImpl) { value.uniffiCloneHandle() } else handleMap.insert(value)

    override fun lift(value: Long): Logger {
        // Check low-order bit for pointer vs handle.  See [uniffiCloneHandle] for more.
        val isPointer = value.and(1.toULong().toLong()) == 0L
        // Even values become a new LoggerImpl; odd ones are removed from handleMap.
        return if (isPointer) { LoggerImpl(UniffiWithHandle, value) } else { handleMap.remove(value) }
    }

    override fun read(buf: ByteBuffer): Logger {
        return lift(buf.long)
    }

    override fun allocationSize(value: Logger) = 8UL

    override fun write(
        value: Logger,
        buf: ByteBuffer,
    ) {
        buf.putLong(lower(value))
    }
}
