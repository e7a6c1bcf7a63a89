/*
 * Wraps a single required deviceIp string, sent as the JSON field deviceIp.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartProveMobileAuthRequest (

    @SerialName("deviceIp")
    val deviceIp: kotlin.String

)
