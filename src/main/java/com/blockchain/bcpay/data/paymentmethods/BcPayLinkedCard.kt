package com.blockchain.bcpay.data.paymentmethods

import kotlinx.serialization.Serializable

/** A card linked with BC Pay, as `v1/payments/methods` lists it. */
@Serializable
data class BcPayLinkedCard(
    val id: String,
    val state: State,
    val block: Boolean? = null,
    val attributes: BcPayLinkedCardAttributes,
) {
    @Serializable
    enum class State {
        CREATED,
        PENDING,
        ACTIVE,
        BLOCKED
    }
}

@Serializable
data class BcPayLinkedCardAttributes(
    val label: String? = null,
    val last4: String,
    val expireMonth: Int,
    val expireYear: Int,
    val type: Brand,
) {
    @Serializable
    enum class Brand {
        VISA,
        MASTERCARD,
        AMEX,
        DISCOVER
    }
}
