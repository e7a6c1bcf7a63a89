/*
 * Serializable account state: a margin summary, a list of positions and the withdrawable amount as
 * a string.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class AccountSummary(
    val marginSummary: MarginSummary,
    val position: List<PositionDto>,
    val withdrawable: String,
)
