/*
 * Models a payment settlement decoded with kotlinx.serialization, pairing required identifiers,
 * state and currency with bank details whose fields may each be null and with optional attributes.
 */
package com.blockchain.api.payments.data

@kotlinx.serialization.Serializable
data class SettlementResponse(
    val id: String,
    val partner: String,
    val state: String,
    val currency: String,
    val details: Details,
    val attributes: Attributes?,
    val addedAt: String
) {
    @kotlinx.serialization.Serializable
    data class Details(
        val bankAccountType: String?,
        val routingNumber: String?,
        val accountNumber: String?,
        val accountName: String?,
        val bankName: String?,
    )

    @kotlinx.serialization.Serializable
    data class Attributes(
        val settlementResponse: SettlementResponse?
    ) {
        /**
         * Attributes.settlementResponse is typed by this nested class, not the outer response, so
         * it carries only an amount, a settlement type and an optional reason.
         */
        @kotlinx.serialization.Serializable
        data class SettlementResponse(
            val amount: String,
            val settlementType: String,
            val reason: String?
        )
    }
}
