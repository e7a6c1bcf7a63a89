/*
 * Models payment details as a closed set of shapes that kotlinx.serialization decodes by the
 * discriminator's SerialName value.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being sealed, every subtype is known to the serializer, and an unrecognized discriminator fails
 * decoding.
 */
@Serializable
sealed interface Details {

    @Serializable
    @SerialName("BC_PAY")
    data class BcPay(
        val asset: String,
        val chain: String,

        val depositAddress: String,

        val amount: String,
        val amountInUsd: String,

        val paymentId: String,

        val method: String
    ) : Details

    @Serializable
    @SerialName("TRADING")
    data class Trading(
        val asset: String,
        val chain: String,

        val depositAddress: String,

        val amount: String,
        val amountInUsd: String,

        val paymentId: String,
    ) : Details

    /**
     * The wire name "DEX_SWAP" comes from SerialName, not the class name, so renaming the class
     * leaves the JSON unchanged.
     */
    @Serializable
    @SerialName("DEX_SWAP")
    data class DefiSwap(
        val fromToken: TokenWithAmount,
        val toToken: TokenWithAmount,
        val txHash: String
    ) : Details
}
