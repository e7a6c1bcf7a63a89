/*
 * Holds one transaction input for kotlinx.serialization; every field is non-null, so each must be
 * present when decoding.
 */
package com.blockchain.api.bitcoin.data

import kotlinx.serialization.Serializable

@Serializable
data class InputTx(
    val coinbase: Boolean,
    val txid: String,
    val output: Int,
    val sigscript: String,
    val sequence: Long,
    val pkscript: String,
    val value: Long,
    val address: String,
    val witness: List<String>
)
