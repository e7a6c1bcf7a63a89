package com.blockchain.walletconnect.data

import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Base64
import java.util.zip.CRC32

import unnamed.JsonBuilders
import unnamed.JsonObjectBuilder
import unnamed.JsonValue
import unnamed.JsonValues

/**
 * TON Connect `signData` support.
 *
 *  - `text` / `binary`: a plain sha256 over
 *    `0xffff` ++ `"ton-connect/sign-data/"` ++ workchain(4 BE) ++ accountHash(32) ++
 *    domainLen(4 BE) ++ domain ++ timestamp(8 BE) ++ `txt`/`bin` ++ payloadLen(4 BE) ++ payload.
 *  - `cell`: the hash of a cell holding a magic prefix, the CRC32 of the schema, the
 *    timestamp and the address, with the domain (labels reversed, each NUL-terminated)
 *    and the payload cell stored as references.
 *
 * The cell hash is computed with [TonCell].
 */
internal object TonSignData {
    const val CELL = "cell"
    const val TEXT = "text"
    const val BINARY = "binary"

    private const val SCHEME = "ton-connect/sign-data/"

    // Prefix of the sign-data representation cell
    private const val CELL_MAGIC = 0x75569022

    private const val INT_BITS = 32
    private const val LONG_BITS = 64
    private const val INT_MASK = 0xFFFFFFFFL

    fun cellHash(schema: String, payload: TonCell, address: TonAddress, domain: String, timestamp: Long): ByteArray {
        // Kotlin's toByteArray() is UTF-8. CRC32.value is already in 0..2^32-1.
        val schemaCrc = CRC32().run { update(schema.toByteArray()); value }
        // The reversed domain must fit one cell, 127 bytes at most, or build() throws.
        val domainSlice = TonCell.builder().writeBytes(dnsWire(domain).toByteArray()).build()
        val representation = TonCell.builder()
            .writeUint(CELL_MAGIC, INT_BITS)
            .writeBigUint(BigInteger.valueOf(schemaCrc and INT_MASK), INT_BITS)
            .writeBigUint(BigInteger.valueOf(timestamp), LONG_BITS)
            .writeAddress(address)
            .storeRef(domainSlice)
            .storeRef(payload)
            .build()
        return representation.hash()
    }

    /**
     * Example: "app.example.com" becomes "com\0example\0app\0". Empty labels are dropped, so a
     * trailing dot has no effect.
     */
    private fun dnsWire(domain: String): String =
        domain.split('.').filter { it.isNotEmpty() }.reversed().joinToString("") { label -> label + "\u0000" }

    /** The `signData` response payload returned to the dapp. */
    fun response(
        signature: ByteArray,
        address: TonAddress,
        timestamp: Long,
        domain: String,
        payload: JsonValue
    ): String {
        val result = JsonObjectBuilder().apply {
            JsonBuilders.put(this, "signature", Base64.getEncoder().encodeToString(signature))
            // The address is echoed in raw form, regardless of the form that was parsed.
            JsonBuilders.put(this, "address", address.raw())
            put("timestamp", JsonValues.ofLong(timestamp))
            JsonBuilders.put(this, "domain", domain)
            put("payload", payload)
        }.build()
        return result.toString()
    }

    private const val MARKER_BYTES = 2
    private const val INT_BYTES = Int.SIZE_BYTES
    private const val LONG_BYTES = Long.SIZE_BYTES

    fun textOrBinaryHash(type: String, payload: ByteArray, address: TonAddress, domain: String, timestamp: Long): ByteArray {
        val typeTag = when (type) {
            TEXT -> "txt"
            BINARY -> "bin"
            else -> throw IllegalArgumentException("Unsupported TON sign data type $type")
        }

        val domainBytes = domain.toByteArray()
        // SCHEME is ASCII, so its length in chars equals its length in bytes. The capacity is
        // exact, so array() has no trailing slack.
        val totalCapacity = MARKER_BYTES +
            SCHEME.length +
            INT_BYTES +
            address.hash.size +
            INT_BYTES +
            domainBytes.size +
            LONG_BYTES +
            typeTag.length +
            INT_BYTES +
            payload.size
        val message = ByteBuffer.allocate(totalCapacity).apply {
            put(0xFF.toByte())
            put(0xFF.toByte())
            put(SCHEME.toByteArray())
            // ByteBuffer is big-endian, so workchain -1 becomes ff ff ff ff.
            putInt(address.workchain)
            put(address.hash)
            putInt(domainBytes.size)
            put(domainBytes)
            putLong(timestamp)
            put(typeTag.toByteArray())
            putInt(payload.size)
            put(payload)
        }.array()
        return MessageDigest.getInstance("SHA-256").digest(message)
    }
}
