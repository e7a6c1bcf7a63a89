package com.blockchain.walletconnect.data

import unnamed.JsonValue

/** A prepared `signData` request, with the hash to sign and what to echo in the response. */
class TonPreparedSign(
    val hash: ByteArray,
    val summary: String,
    private val address: TonAddress,
    private val timestamp: Long,
    private val domain: String,
    private val payload: JsonValue
) {
    /** The `signData` response JSON for the given signature bytes. */
    fun response(signature: ByteArray): String = TonSignData.response(signature, address, timestamp, domain, payload)
}
