/*
 * Holds the decoded asset-list response, whose required "currencies" JSON array decodes into a
 * list of currency entries.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetAssetsList200Response(
    @SerialName("currencies")
    val currencies: List<GetAssetsList200ResponseCurrenciesInner>,
)
