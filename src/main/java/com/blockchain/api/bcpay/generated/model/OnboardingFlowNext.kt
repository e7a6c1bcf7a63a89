/*
 * Holds the next onboarding action as one required serialized field.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingFlowNext(
    val nextAction: OnboardingFlowNextNextAction
)
