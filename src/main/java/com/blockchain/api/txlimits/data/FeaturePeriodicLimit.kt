/*
 * Pairs a required period string with an optional amount, null when the field is missing.
 */
package com.blockchain.api.txlimits.data

import kotlinx.serialization.Serializable

@Serializable
data class FeaturePeriodicLimit(
    val value: ApiMoneyMinor? = null,
    val period: String
)
