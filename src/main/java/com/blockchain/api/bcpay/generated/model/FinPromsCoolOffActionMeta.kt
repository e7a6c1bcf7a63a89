/*
 * Carries a required countdownDate string with no default, so JSON that lacks it fails to decode.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class FinPromsCoolOffActionMeta (

    @SerialName(value = "countdownDate") val countdownDate: String

)
