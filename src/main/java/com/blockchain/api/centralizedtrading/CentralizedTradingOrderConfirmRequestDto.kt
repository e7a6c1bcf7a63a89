/*
 * Body for confirming a trade; both fields default to null, so either may be left out when
 * building it.
 */
package com.blockchain.api.centralizedtrading

import com.blockchain.api.paymentmethods.models.SimpleBuyConfirmationAttributes
import kotlinx.serialization.Serializable

@Serializable
data class CentralizedTradingOrderConfirmRequestDto(
    val paymentMethodId: String? = null,
    val attributes: SimpleBuyConfirmationAttributes? = null
)
