/*
 * Holds a loan transaction's chain id, data, target address and value, all kept as strings.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LoanTransactionDataDto(
    val chainId: String,
    val data: String,
    val toAddress: String,
    val value: String,
)
