/*
 * Decoded batch transaction summary; the three fee fields are required strings, so JSON lacking
 * any fails to decode, while absent amount or balance become null.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BatchTransactionSummary(
    @SerialName("relativeFee")
    val relativeFee: String,
    @SerialName("absoluteFeeMaximum")
    val absoluteFeeMaximum: String,
    @SerialName("absoluteFeeEstimate")
    val absoluteFeeEstimate: String,
    @SerialName("amount")
    val amount: String? = null,
    @SerialName("balance")
    val balance: String? = null
)
