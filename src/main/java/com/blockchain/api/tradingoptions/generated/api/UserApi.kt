/*
 * Declares Retrofit GETs for per-user derivative data under derivative/v1/user, each suspending
 * and returning an Outcome of Exception or the decoded response.
 */
package com.blockchain.api.tradingoptions.generated.api

import com.blockchain.api.tradingoptions.generated.model.AccountSummaryResponse
import com.blockchain.api.tradingoptions.generated.model.EligibilityResponse
import com.blockchain.api.tradingoptions.generated.model.IntroScreensResponse
import com.blockchain.outcome.Outcome

import retrofit2.http.GET as m4f
import retrofit2.http.Query as uaq

interface UserApi {
    /**
     * This is the only provider-scoped user call; eligibility and intro screens take no
     * parameters.
     */
    @m4f("derivative/v1/user/account-summary")
    suspend fun accountSummary(
        @uaq("provider")
        provider: String,
    ): Outcome<Exception, AccountSummaryResponse>

    @m4f("derivative/v1/user/eligibility")
    suspend fun eligibility(): Outcome<Exception, EligibilityResponse>

    @m4f("derivative/v1/user/intro-screens")
    suspend fun introScreens(): Outcome<Exception, IntroScreensResponse>
}
