package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* brokerage fee details for a corresponding brokerage fee category
*
* @param fee formatted fee value for a brokerage fee category
* @param feeFlags flags for fee category options
* @param feeWithoutPromo formatted fee value for a brokerage fee category without promo
*/
@Serializable
data class BrokerageFeeDetails(
    @SerialName("fee")
    val fee: String,
    @SerialName("feeFlags")
    val feeFlags: List<String>,
    @SerialName("feeWithoutPromo")
    val feeWithoutPromo: String
)
