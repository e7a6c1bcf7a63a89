/*
 * Models a serialized action whose required slug field accepts only ONBOARDING_LOADING.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OnboardingLoadingAction(

    @SerialName(value = "slug") @Required val slug: Slug
) {

    /**
     * Values: ONBOARDING_LOADING
     */
    @Serializable
    enum class Slug(val value: String) {
        /**
         * Serial name and value hold the same text.
         */
        @SerialName(value = "ONBOARDING_LOADING") ONBOARDING_LOADING("ONBOARDING_LOADING"),
    }
}
