/*
 * Defines a JSON request body as a kotlinx.serialization data class in which every field is
 * nullable and defaults to null, so a caller fills in only the fields it needs. The payload field
 * holds arbitrary JSON as a JsonElement, and amounts and prices are kept as strings.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public data class BuildTxRequest(
    @SerialName("provider") public val provider: String? = null,
    @SerialName("intent") public val intent: String? = null,
    @SerialName("userAddress") public val userAddress: String? = null,
    @SerialName("payload") public val payload: JsonElement? = null,
    @SerialName("amount") public val amount: String? = null,
    @SerialName("symbol") public val symbol: String? = null,
    @SerialName("toAddress") public val toAddress: String? = null,
    @SerialName("outcomeId") public val outcomeId: String? = null,
    @SerialName("conditionId") public val conditionId: String? = null,
    @SerialName("orderSide") public val orderSide: String? = null,
    @SerialName("orderType") public val orderType: String? = null,
    @SerialName("collateralAmount") public val collateralAmount: String? = null,
    @SerialName("outcomeTokenAmount") public val outcomeTokenAmount: String? = null,
    @SerialName("price") public val price: String? = null,
    @SerialName("size") public val propertySize: String? = null,
    @SerialName("expirationSeconds") public val expirationSeconds: Int? = null,
    @SerialName("postOnly") public val postOnly: Boolean? = null,
)
