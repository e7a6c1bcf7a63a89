/*
 * Declares a Retrofit endpoint that fetches portfolio balances for a time period and currency,
 * returned as an Outcome of Exception or PortfolioResponseDto.
 */
package com.blockchain.api.portfolio

import com.blockchain.api.portfolio.data.PortfolioResponseDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.Query

interface PortfolioApi {
    /**
     * Both query values go to the server as plain strings, unchecked here.
     */
    @GET("portfolio/balance")
    suspend fun getPortfolio(
        @Query("timePeriod") timePeriod: String,
        @Query("currency") currency: String
    ): Outcome<Exception, PortfolioResponseDto>
}
