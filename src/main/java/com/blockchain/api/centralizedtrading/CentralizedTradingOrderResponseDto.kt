/*
 * Holds an order reply decoded by kotlinx.serialization, with optional payment attributes, revenue
 * and UX error details.
 */
package com.blockchain.api.centralizedtrading

import com.blockchain.api.NabuUxErrorResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id and state fields must be non-null strings, while the other three fields accept JSON null.
 */
@Serializable
data class CentralizedTradingOrderResponseDto(
    val id: String,
    val state: String,
    val attributes: PaymentAttributesResponse?,
    @SerialName("rev")
    val revenue: CentralizedTradingOrderRevenueDto?,
    val ux: NabuUxErrorResponse?
)
