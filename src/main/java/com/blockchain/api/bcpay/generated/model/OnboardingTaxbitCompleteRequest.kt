/*
 * Request body with one result string; @Required makes decoding fail if the field is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OnboardingTaxbitCompleteRequest(

    @SerialName(value = "result") @Required val result: String
)
