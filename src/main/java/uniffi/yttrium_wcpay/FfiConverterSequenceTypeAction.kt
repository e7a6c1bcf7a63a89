/*
 * Uses the same length-prefixed layout for Action lists: an Int count, then each Action's
 * encoding, read back into a list of that length.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAction: FfiConverterRustBuffer<List<Action>> {
    override fun write(value: List<Action>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAction.write(it, buf)
        }
    }

    override fun allocationSize(value: List<Action>): ULong {
        val sizeForLength = 4UL
        // Two actions of 6 and 10 bytes give 4 + 16 = 20.
        val sizeForItems = value.map { FfiConverterTypeAction.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<Action> {
        val len = buf.getInt()
        return List<Action>(len) {
            FfiConverterTypeAction.read(buf)
        }
    }
}
