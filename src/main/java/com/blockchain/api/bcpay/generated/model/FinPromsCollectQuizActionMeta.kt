/*
 * Serializable holder for an optional countdownDate string, which decodes as null when the JSON
 * omits it.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class FinPromsCollectQuizActionMeta (

    @SerialName(value = "countdownDate") val countdownDate: String? = null

)
