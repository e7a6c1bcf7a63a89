/*
 * Converts CollectDataField lists to and from a buffer as an Int element count followed by each
 * field's encoding, in list order.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterSequenceTypeCollectDataField: FfiConverterRustBuffer<List<CollectDataField>> {
    override fun write(value: List<CollectDataField>, buf: ByteBuffer) {
        // putInt uses the buffer's byte order, and read must see the same order in getInt to
        // recover the count.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCollectDataField.write(it, buf)
        }
    }

    override fun allocationSize(value: List<CollectDataField>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCollectDataField.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<CollectDataField> {
        val len = buf.getInt()
        return List<CollectDataField>(len) {
            // Each call consumes one field's bytes.
            FfiConverterTypeCollectDataField.read(buf)
        }
    }
}
