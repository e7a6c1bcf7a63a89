package com.blockchain.api.assets

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.GET

interface AssetsApi {
    /** The crypto currencies the backend knows. */
    @GET("assets/currencies")
    suspend fun getCurrencies(): Outcome<Exception, CurrenciesDto>
}

@Serializable
data class CurrenciesDto(
    val currencies: List<CurrencyDto>
)

@Serializable
data class CurrencyDto(
    val symbol: String,
    val displaySymbol: String,
    val name: String,
    val precision: Int,
    val products: List<String> = emptyList(),
    val categories: List<String> = emptyList(),
    /** The ticker of the network a token lives on; none for a network's own coin. */
    val network: String? = null,
    /** The token's contract on its network; none for a network's own coin. */
    val contractAddress: String? = null,
)
