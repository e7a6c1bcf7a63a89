/*
 * Turns a TON address string into a workchain, a 32-byte hash and a bounceable flag, and can print
 * it back in raw form. parse takes the raw path when the text contains a colon and the friendly
 * path otherwise. The friendly path first checks the decoded length and a CRC16 over the first 34
 * bytes, and only then reads the tag, the workchain byte and the hash.
 */
package com.blockchain.walletconnect.data

import java.util.Base64

/**
 * Parsed TON wallet address. Accepts both the human-friendly base64url form
 * (user-friendly, test-only and bounceable flags) and the raw `<workchain>:<64 hex>`
 * form.
 */
data class TonAddress(val workchain: Int, val hash: ByteArray, val bounceable: Boolean) {

    /** Raw address string: `workchain:<64-char lowercase hex>`. Safe to compare across formats. */
    fun raw(): String {
        val hex = hash.joinToString(separator = "") { "%02x".format(it) }
        return "$workchain:$hex"
    }

    /**
     * Compares only workchain and hash, so the bounceable and non-bounceable forms of one account
     * match. The data class equals would also compare bounceable, and it compares the array by
     * reference.
     */
    fun sameAs(other: TonAddress): Boolean = workchain == other.workchain && hash.contentEquals(other.hash)

    companion object {
        private const val HASH_BYTES = 32
        // The friendly form is 36 bytes: tag, workchain, 32-byte hash and 2-byte CRC, which is
        // exactly 48 base64 characters.
        private const val FRIENDLY_BODY_BYTES = 2 + HASH_BYTES // tag + workchain + hash
        private const val FRIENDLY_BYTES = FRIENDLY_BODY_BYTES + 2 // plus CRC16
        private const val BOUNCEABLE_TAG = 0x11
        private const val NON_BOUNCEABLE_TAG = 0x51
        private const val TEST_FLAG = 0x80
        private const val CRC16_POLY = 0x1021

        fun parse(source: String): TonAddress =
            if (source.contains(':')) parseRaw(source) else parseFriendly(source)

        private fun parseRaw(source: String): TonAddress {
            // The text before the colon, such as "-1" or "0"; any other text throws
            // NumberFormatException.
            val workchain = source.substringBefore(':').toInt()
            val hex = source.substringAfter(':')
            require(hex.length == HASH_BYTES * 2)
            val hash = ByteArray(HASH_BYTES) { i ->
                hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
            }
            // The raw form carries no flag, so it is treated as bounceable.
            return TonAddress(workchain, hash, bounceable = true)
        }

        private fun parseFriendly(source: String): TonAddress {
            // Maps the URL-safe characters to the standard alphabet so one decoder reads both;
            // invalid base64 throws IllegalArgumentException.
            val normalized = source.replace('-', '+').replace('_', '/')
            val bytes = Base64.getDecoder().decode(normalized)
            require(bytes.size == FRIENDLY_BYTES)
            val body = bytes.copyOf(FRIENDLY_BODY_BYTES)
            val crc = crc16(body)
            // The checksum sits right after the body, high byte first, which matches the order
            // crc16 returns.
            require(crc[0] == bytes[FRIENDLY_BODY_BYTES] && crc[1] == bytes[FRIENDLY_BODY_BYTES + 1])

            val tag = bytes[0].toInt() and 0xFF
            val flags = tag and TEST_FLAG
            // The test-only bit 0x80 is cleared before matching and is not kept; for example, tag
            // 0x91 becomes 0x11, bounceable.
            val baseTag = if (flags != 0) tag xor TEST_FLAG else tag
            val bounceable = when (baseTag) {
                BOUNCEABLE_TAG -> true
                NON_BOUNCEABLE_TAG -> false
                else -> throw IllegalArgumentException("Unknown TON address tag")
            }
            // An unsigned byte: 0xFF maps to workchain -1, and any other value from 0 to 254 is
            // used as is.
            val workchain = (bytes[1].toInt() and 0xFF).let { if (it == 0xFF) -1 else it }
            val hash = bytes.copyOfRange(2, 2 + HASH_BYTES)
            return TonAddress(workchain, hash, bounceable)
        }

        /** CRC-16/XMODEM, computed bit by bit over the data followed by two zero bytes. */
        private fun crc16(data: ByteArray): ByteArray {
            var crc = 0
            for (b in data + byteArrayOf(0, 0)) {
                val byte = b.toInt() and 0xFF
                var mask = 0x80
                while (mask > 0) {
                    // Shifts in one message bit; when the register passes 16 bits, the overflow is
                    // dropped and the polynomial is applied.
                    crc = crc shl 1
                    if ((byte and mask) != 0) {
                        crc++
                    }
                    mask = mask shr 1
                    if (crc > 0xFFFF) {
                        crc = (crc and 0xFFFF) xor CRC16_POLY
                    }
                }
            }
            return byteArrayOf((crc shr 8).toByte(), crc.toByte())
        }
    }
}
