package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

/** Where a card payment stands with its issuer. */
@Serializable
enum class PaymentStateResponse {
    INITIAL,
    WAITING_FOR_3DS_RESPONSE,
    CONFIRMED_3DS,
    SETTLED,
    FAILED,
}
