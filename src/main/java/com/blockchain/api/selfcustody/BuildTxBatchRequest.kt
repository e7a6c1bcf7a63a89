/*
 * Serializable request to build a batch of transactions for a revoke-approvals intent.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The accountIndex property is written and read under the serial name "account".
 */
@Serializable
data class BuildTxBatchRequest(
    val auth: AuthInfo,
    val network: String,
    @SerialName("account") val accountIndex: Int,
    val fee: String,
    val intent: RevokeApprovalsIntent
)
