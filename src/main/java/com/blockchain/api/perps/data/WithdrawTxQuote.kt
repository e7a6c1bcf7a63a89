/*
 * Holds a withdrawal quote read through kotlinx.serialization, keeping amounts as strings and
 * nonceMapping and deposit as untyped JSON trees.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class WithdrawTxQuote(
    val amount: String,
    val feesUSD: String,
    val relayId: String,
    val nonceMapping: JsonElement,
    val deposit: JsonElement
)
