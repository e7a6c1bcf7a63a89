package com.blockchain.api.products

import com.blockchain.outcome.Outcome
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.http.GET

/** The user's access to each product, keyed by the product's wire name (`BUY`, `PERPS`, …). */
interface ProductsApi {
    @GET("products")
    suspend fun getProducts(): Outcome<Exception, Map<String, ProductAccessDto>>
}

@Serializable
data class ProductAccessDto(
    val enabled: Boolean,
    val reasonNotEligible: ReasonNotEligibleDto? = null,
)

@Serializable
data class ReasonNotEligibleDto(
    @SerialName("reason") val reason: String,
    val message: String? = null,
)
