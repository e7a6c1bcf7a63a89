package com.blockchain.api.exchangemigration

import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.POST

/** The move of the user's exchange balances into the trading account. */
interface ExchangeMigrationApi {
    @GET("exchange/migration")
    suspend fun status(): Outcome<Exception, ExchangeMigrationStatusDto>

    @POST("exchange/migration")
    suspend fun migrate(): Outcome<Exception, Unit>
}
