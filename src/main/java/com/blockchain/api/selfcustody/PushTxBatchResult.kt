/*
 * Holds one decoded result entry, read from the JSON keys named in each SerialName annotation.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only status is required; any other key missing from the JSON decodes as null.
 */
@Serializable
data class PushTxBatchResult(
    @SerialName("status")
    val status: String,
    @SerialName("txId")
    val txId: String? = null,
    @SerialName("explorerLink")
    val explorerLink: String? = null,
    @SerialName("error")
    val error: String? = null,
    @SerialName("message")
    val message: String? = null
)
