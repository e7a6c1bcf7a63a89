/*
 * Carries one required string, redirectTargetUrl; kotlinx.serialization fails decoding when that
 * field is missing.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartProveMobileAuth200Response (

    @SerialName("redirectTargetUrl")
    val redirectTargetUrl: kotlin.String

)
