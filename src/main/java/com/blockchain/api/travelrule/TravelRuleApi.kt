package com.blockchain.api.travelrule

import com.blockchain.api.travelrule.data.TravelRuleOriginatorInfoDto
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/** The travel-rule endpoint of the main backend (nabu): the sender's details for a transaction. */
interface TravelRuleApi {

    @PUT("travel-rule/transactions/{transactionId}/originator")
    suspend fun submitOriginatorInfo(
        @Path("transactionId") transactionId: String,
        @Body body: TravelRuleOriginatorInfoDto
    ): Outcome<Exception, Unit>
}
