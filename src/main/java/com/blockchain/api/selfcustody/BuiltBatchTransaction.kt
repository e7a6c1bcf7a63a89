/*
 * Serializable entry for one built transaction, with its own summary, raw transaction and
 * preimages.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

/**
 * rawTx is encoded through RawTransactionSerializer rather than a generated serializer.
 */
@Serializable
data class BuiltBatchTransaction(
    val summary: BatchTransactionSummary,
    @Serializable(with = RawTransactionSerializer::class) val rawTx: RawTransaction,
    val preImages: List<PreImage>
)
