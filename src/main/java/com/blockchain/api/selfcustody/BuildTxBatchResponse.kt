/*
 * Serializable reply to a batch build: an overall summary plus the built transactions.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class BuildTxBatchResponse(
    val summary: BatchTransactionSummary,
    val transactions: List<BuiltBatchTransaction>
)
