/*
 * Serializable request body asking for one transaction's activity details.
 */
package com.blockchain.api.selfcustody.activity

import com.blockchain.api.selfcustody.AuthInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialization writes params under the key "localisation"; other fields keep their property
 * names.
 */
@Serializable
data class ActivityDetailsRequest(
    val auth: AuthInfo,
    val txId: String,
    val network: String,
    val pubKey: String,
    @SerialName("localisation")
    val params: LocalisationParams
)
