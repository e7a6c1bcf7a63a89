/*
 * Decodes onboarding settings; the two signup lists are required, while phoneCountries, read from
 * the phone_countries key, reuses the country entry type and becomes null when absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetOnboardingSettings200Response(
    val signupCountries: List<GetOnboardingSettings200ResponseSignupCountriesInner>,
    val signupUsStates: List<GetOnboardingSettings200ResponseSignupUsStatesInner>,
    @SerialName(value = "phone_countries")
    val phoneCountries: List<GetOnboardingSettings200ResponseSignupCountriesInner>? = null
)
