/*
 * Pairs a raw transaction with its signatures for serialization; neither key has a default, so
 * both are required.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushTxBatchTransaction(
    @SerialName("rawTx")
    val rawTx: RawTransaction,
    @SerialName("signatures")
    val signatures: List<Signature>
)
