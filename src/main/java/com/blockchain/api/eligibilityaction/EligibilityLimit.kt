package com.blockchain.api.eligibilityaction

import kotlinx.serialization.Serializable

/**
 * The limits of one action for one asset: the smallest and largest amount, as decimal strings in
 * [currency].
 */
@Serializable
data class EligibilityLimit(
    val assetId: String? = null,
    val currency: String,
    val min: String? = null,
    val max: String? = null
)
