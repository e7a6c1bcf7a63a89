/*
 * Serializable record of a token allowance an owner granted a spender; the amount stays a string,
 * with separate unlimited and staleness flags.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class TokenApprovalDto(
    val network: String,
    val owner: String,
    val type: String,
    val token: ApprovalTokenDto,
    val spender: ApprovalSpenderDto,
    val allowance: String,
    val unlimited: Boolean,
    val allowanceStale: Boolean,
    val txHash: String,
    val lastUpdated: Long,
)
