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

    /** The price of one [base] in [quote] at [time] (epoch seconds). */
    @GET("price/index")
    suspend fun getPriceAt(
        @Query("base") base: String,
        @Query("quote") quote: String,
        @Query("time") time: Long
    ): Outcome<Exception, PriceDto>

    /** Prices of one [base] in [quote] from [start] (epoch seconds) on, one every [scale] seconds. */
    @GET("price/index-series")
    suspend fun getPriceSeries(
        @Query("base") base: String,
        @Query("quote") quote: String,
        @Query("start") start: Long,
        @Query("scale") scale: Int
    ): Outcome<Exception, List<PricePointDto>>
}

@Serializable
data class PricePointDto(
    val timestamp: Long,
    val price: Double
)

@Serializable
data class PriceDto(
    val base: String,
    val quote: String,
    val price: String,
    val marketCap: String? = null
)
