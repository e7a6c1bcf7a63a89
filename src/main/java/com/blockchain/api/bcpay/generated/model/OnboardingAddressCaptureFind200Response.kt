/*
 * Decodes a response body whose required addresses key holds a list of AddressCaptureItem entries.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class OnboardingAddressCaptureFind200Response (

    @SerialName(value = "addresses")
    val addresses: kotlin.collections.List<AddressCaptureItem>

)
