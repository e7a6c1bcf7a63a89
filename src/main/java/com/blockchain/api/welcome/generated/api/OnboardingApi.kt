/*
 * Retrofit interface for the onboarding welcome endpoints. The two POST calls send a
 * GetOnboardingWelcomeScreenRequest as the JSON body, and the GET call sends an optional
 * Accept-Language header. Each call suspends and returns an Outcome.
 */
package com.blockchain.api.welcome.generated.api

import com.blockchain.api.welcome.generated.model.GetOnboardingWelcomeScreenRequest
import com.blockchain.api.welcome.generated.model.UserWelcomeScreenResponse
import com.blockchain.outcome.Outcome
import retrofit2.http.Header as epf
import retrofit2.http.GET as m4f
import retrofit2.http.POST as ocn
import retrofit2.http.Body as sz3
import retrofit2.http.Query as uaq

interface OnboardingApi {

    /**
     * ocn is Retrofit's POST and uaq its Query, so a null tagOverride is left out of the query
     * string.
     */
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
     * The Outcome carries Unit, so the caller learns only success or failure.
     */
    @ocn("onboarding/welcome/tag")
    suspend fun tagOnboardingWelcomeScreen(
        @sz3
        getOnboardingWelcomeScreenRequest: GetOnboardingWelcomeScreenRequest
    ): Outcome<Exception, Unit>
}
