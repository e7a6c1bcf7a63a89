/*
 * Serializable extra balance data; collateralId defaults to null when absent.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.Serializable

@Serializable
data class UnifiedBalanceExtras(
    val collateralId: String? = null
)
