/*
 * Carries three optional analytics identifiers as nullable strings for kotlinx serialization.
 */
package com.blockchain.api.nabu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null when absent.
 */
@Serializable
data class FirebaseAnalyticsData(
    @SerialName("gaAppInstanceId")
    val gaAppInstanceId: String? = null,
    @SerialName("gaSessionId")
    val gaSessionId: String? = null,
    @SerialName("adUserData")
    val adUserData: String? = null
)
