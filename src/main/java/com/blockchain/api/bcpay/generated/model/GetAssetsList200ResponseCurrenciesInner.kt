/*
 * Describes one currency in the asset list and maps each JSON key to the property of the same
 * name.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except products is required; if the products key is absent or null, it decodes to
 * null.
 */
@Serializable
data class GetAssetsList200ResponseCurrenciesInner(
    @SerialName("symbol")
    val symbol: String,
    @SerialName("displaySymbol")
    val displaySymbol: String,
    @SerialName("name")
    val name: String,
    @SerialName("type")
    val type: GetAssetsList200ResponseCurrenciesInnerType,
    @SerialName("precision")
    val precision: Int,
    @SerialName("products")
    val products: List<String>? = null,
)
