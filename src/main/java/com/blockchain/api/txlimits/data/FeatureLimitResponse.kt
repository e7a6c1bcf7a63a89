/*
 * Names a feature with its enabled flag; `limit` decodes as null when absent.
 */
package com.blockchain.api.txlimits.data

import kotlinx.serialization.Serializable

@Serializable
data class FeatureLimitResponse(
    val name: String,
    val enabled: Boolean,
    val limit: FeaturePeriodicLimit? = null
)
