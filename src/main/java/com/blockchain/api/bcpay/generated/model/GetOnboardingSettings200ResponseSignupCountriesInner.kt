/*
 * Pairs a code string with a name string, each mapped to a JSON key of the same name.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding requires both keys.
 */
@Serializable
data class GetOnboardingSettings200ResponseSignupCountriesInner (

    @SerialName(value = "code")
    val code: kotlin.String,

    @SerialName(value = "name")
    val name: kotlin.String

)
