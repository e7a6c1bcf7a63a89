/*
 * Models a TON cell as a bit array plus child cells. A Builder appends values bit by bit, most
 * significant bit first. Writes accumulate until build, which enforces the 1023-bit and
 * four-reference limits, while storeRef checks the reference limit at once. hash digests
 * representation, which recomputes each child's depth and hash recursively on every call, so the
 * cost grows with the size of the tree.
 */
package com.blockchain.walletconnect.data

import java.math.BigInteger
import java.security.MessageDigest

/**
 * Minimal TON cell model: up to 1023 data bits and up to four references,
 * with a builder for writing values into a cell.
 */
internal class TonCell(val bits: BooleanArray, val refs: List<TonCell>) {

    /**
     * The cell's recursive depth: a cell with no references is at depth 0,
     * otherwise one more than the deepest of its references.
     */
    fun depth(): Int = if (refs.isEmpty()) 0 else 1 + refs.maxOf { it.depth() }

    /**
     * sha256 of this cell's canonical representation as defined by the TON cell
     * specification.
     */
    fun hash(): ByteArray = MessageDigest.getInstance("SHA-256").digest(representation())

    private fun representation(): ByteArray {
        val paddedBits = TonBoc.paddedBits(bits)
        val dataLength = paddedBits.size + 2
        val output = ByteArray(dataLength + refs.size * (DEPTH_BYTES + HASH_BYTES))

        output[0] = refs.size.toByte()
        // The bits descriptor is floor(n/8) + ceil(n/8), which is odd only when the last byte is
        // partial; for example, 10 bits give 1 + 2 = 3 and 16 bits give 2 + 2 = 4.
        output[1] = (bits.size / 8 + (bits.size + 7) / 8).toByte()
        paddedBits.copyInto(output, 2)
        var offset = 2 + paddedBits.size
        // Writes every child's depth as 2 big-endian bytes, in reference order, before any of the
        // child hashes.
        for (ref in refs) {
            val depth = ref.depth()
            output[offset++] = (depth ushr 8).toByte()
            output[offset++] = depth.toByte()
        }
        for (ref in refs) {
            ref.hash().copyInto(output, offset)
            offset += HASH_BYTES
        }
        return output
    }

    class Builder {
        private val bits = ArrayList<Boolean>()
        private val refs = ArrayList<TonCell>()

        /**
         * The write methods do not check this, so it can go below zero; only build rejects more
         * than 1023 bits.
         */
        val availableBits: Int get() = MAX_BITS - bits.size
        val availableRefs: Int get() = MAX_REFS - refs.size

        fun writeBit(one: Boolean): Builder = apply { bits.add(one) }

        fun writeUint(value: Int, bitCount: Int): Builder = apply {
            require(bitCount in 1..32)
            // Writes the low bitCount bits of value, most significant first, and ignores higher
            // bits; for example, writeUint(5, 3) writes 101.
            for (i in bitCount - 1 downTo 0) {
                bits.add((value ushr i) and 1 == 1)
            }
        }

        fun writeInt(value: Int, bitCount: Int): Builder = apply {
            require(bitCount in 1..32)
            // Two's-complement truncation: writeInt(-1, 8) masks to 0xFF and writes 11111111.
            val mask = if (bitCount == 32) INT_MASK else (1L shl bitCount) - 1
            writeBigUint(BigInteger.valueOf(value.toLong() and mask), bitCount)
        }

        fun writeBigUint(value: BigInteger, bitCount: Int): Builder = apply {
            // value must be non-negative and fit in bitCount bits; a bitCount of 0 writes nothing.
            require(bitCount >= 0 && value.signum() >= 0 && value.bitLength() <= bitCount)
            for (i in bitCount - 1 downTo 0) {
                bits.add(value.testBit(i))
            }
        }

        fun writeBits(value: BooleanArray): Builder = apply { value.forEach { bits.add(it) } }

        fun writeBytes(value: ByteArray): Builder = apply { for (b in value) writeUint(b.toInt() and 0xFF, 8) }

        fun writeCoins(amount: BigInteger): Builder {
            require(amount.signum() >= 0)
            if (amount.signum() == 0) {
                return writeUint(0, COIN_LENGTH_BITS)
            }
            // Writes a byte-length prefix, then the amount in that many bytes. For 1000, bitLength
            // is 10, so length is 2, giving 0010 followed by 16 bits; zero is just the 4-bit
            // length 0.
            val length = (amount.bitLength() + 7) / 8
            writeUint(length, COIN_LENGTH_BITS)
            return writeBigUint(amount, length * 8)
        }

        fun writeAddress(address: TonAddress?): Builder {
            if (address == null) {
                return writeUint(0, ADDRESS_TAG_BITS) // addr_none
            }
            // A standard address takes 2 + 1 + 8 + 256 = 267 bits, and the workchain goes in as a
            // signed byte, so -1 becomes 11111111.
            writeUint(INTERNAL_ADDRESS_TAG, ADDRESS_TAG_BITS) // addr_std without anycast
            writeBit(false)
            writeInt(address.workchain, 8)
            return writeBytes(address.hash)
        }

        fun storeRef(cell: TonCell): Builder {
            require(refs.size < MAX_REFS)
            refs.add(cell)
            return this
        }

        fun writeMaybeRef(cell: TonCell): Builder {
            // The presence bit comes before the reference is stored.
            writeBit(true)
            return storeRef(cell)
        }

        fun append(cell: TonCell): Builder {
            writeBits(cell.bits)
            // Each of the cell's references goes through storeRef, so appending throws if the
            // combined count would exceed four.
            cell.refs.forEach { storeRef(it) }
            return this
        }

        fun build(): TonCell {
            require(bits.size <= MAX_BITS && refs.size <= MAX_REFS)
            return TonCell(bits.toBooleanArray(), refs.toList())
        }
    }

    companion object {
        private const val CELL_DESCRIPTOR_BYTES = 2
        private const val DEPTH_BYTES = 2
        private const val HASH_BYTES = 32

        private const val MAX_BITS = 1023
        private const val MAX_REFS = 4

        private const val INT_MASK = 0xFFFFFFFFL
        private const val INTERNAL_ADDRESS_TAG = 2
        private const val ADDRESS_TAG_BITS = 2
        private const val COIN_LENGTH_BITS = 4

        fun builder(): Builder = Builder()
    }
}
