/*
 * POST body for OnboardingApi; screen serializes by its SerialName, such as "PERPS".
 */
package com.blockchain.api.welcome.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetOnboardingWelcomeScreenRequest(
    @SerialName("screen")
    val screen: OnboardingCarouselScreen
)
