package com.blockchain.api.wealth

import com.blockchain.api.wealth.data.WealthExperienceStatus
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** The user's opt-in to the wealth experiences. */
interface WealthApi {
    @GET("wealth/experiences/opt-in")
    suspend fun getWealthExperienceOptInStatus(): Outcome<Exception, WealthExperienceStatus>

    @PUT("wealth/experiences/opt-in")
    suspend fun putWealthExperienceOptInStatus(@Body status: WealthExperienceStatus): Outcome<Exception, WealthExperienceStatus>
}
