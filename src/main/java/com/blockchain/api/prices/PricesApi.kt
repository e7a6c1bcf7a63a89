package com.blockchain.api.prices

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.GET
import retrofit2.http.Query

interface PricesApi {
    /** The current price of one [base] in [quote]. */
    @GET("price/index")
    suspend fun getPrice(
        @Query("base") base: String,
        @Query("quote") quote: String
    ): Outcome<Exception, PriceDto>
}

@Serializable
data class PriceDto(
    val base: String,
    val quote: String,
    val price: String
)
