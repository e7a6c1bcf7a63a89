/*
 * Serializable pair of a currency code and an amount, both kept as strings.
 */
package com.blockchain.api.txlimits.data

import kotlinx.serialization.Serializable

@Serializable
data class ApiMoneyMinor(
    val currency: String,
    val value: String
)
