package com.blockchain.api.travelrule

import com.blockchain.api.travelrule.data.TravelRuleOriginatorInfoDto
import com.blockchain.api.travelrule.data.TravelRuleVaspsDto
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** The travel-rule endpoints of the main backend (nabu): the sender's details for a transaction, the providers a wallet can be held with. */
interface TravelRuleApi {

    @PUT("travel-rule/transactions/{transactionId}/originator")
    suspend fun submitOriginatorInfo(
        @Path("transactionId") transactionId: String,
        @Body body: TravelRuleOriginatorInfoDto
    ): Outcome<Exception, Unit>

    @GET("travel-rule/vasps")
    suspend fun getVasps(): Outcome<Exception, TravelRuleVaspsDto>
}
