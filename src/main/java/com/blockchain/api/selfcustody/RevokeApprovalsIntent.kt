/*
 * Serializable payload naming approvals to revoke; type defaults to a fixed tag.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class RevokeApprovalsIntent(
    val approvals: List<RevokeApprovalTarget>,
    val type: String = "REVOKE_APPROVALS",
)
