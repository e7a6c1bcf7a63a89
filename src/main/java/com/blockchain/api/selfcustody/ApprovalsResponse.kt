/*
 * Decoded approvals reply; a missing approvals or errors key decodes to an empty list, never null.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApprovalsResponse(
    @SerialName("approvals")
    val approvals: List<TokenApprovalDto> = emptyList(),
    @SerialName("errors")
    val errors: List<ApprovalNetworkErrorDto> = emptyList()
)
