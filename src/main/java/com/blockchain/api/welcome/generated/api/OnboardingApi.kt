package com.blockchain.api.welcome.generated.api

import com.blockchain.api.welcome.generated.model.GetOnboardingWelcomeScreenRequest
import com.blockchain.api.welcome.generated.model.UserWelcomeScreenResponse
import com.blockchain.outcome.Outcome
import unnamed.epf
import unnamed.m4f
import unnamed.ocn
import unnamed.sz3
import unnamed.uaq

/**
 * Results come back as an Outcome holding either an Exception or the response body.
 */
interface OnboardingApi {

    @ocn("onboarding/welcome/screen")
    suspend fun getOnboardingWelcomeScreen(
        @sz3
        getOnboardingWelcomeScreenRequest: GetOnboardingWelcomeScreenRequest,
        @uaq("tagOverride") tagOverride: Boolean? = null
    ): Outcome<Exception, UserWelcomeScreenResponse>

    @m4f("onboarding/welcome-screen")
    suspend fun getWelcomeScreen(
        @epf("Accept-Language") acceptLanguage: String? = null
    ): Outcome<Exception, UserWelcomeScreenResponse>

    /**
     * Uses the same request type as the screen lookup, but the result is Unit, so only success or
     * failure matters.
     */
    @ocn("onboarding/welcome/tag")
    suspend fun tagOnboardingWelcomeScreen(
        @sz3
        getOnboardingWelcomeScreenRequest: GetOnboardingWelcomeScreenRequest
    ): Outcome<Exception, Unit>
}
