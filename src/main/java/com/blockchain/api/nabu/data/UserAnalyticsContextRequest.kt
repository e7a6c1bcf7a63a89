/*
 * Serializable wrapper around an optional AnalyticsContext that defaults to null.
 */
package com.blockchain.api.nabu.data

import kotlinx.serialization.Serializable

@Serializable
data class UserAnalyticsContextRequest(
    val context: AnalyticsContext? = null
)
