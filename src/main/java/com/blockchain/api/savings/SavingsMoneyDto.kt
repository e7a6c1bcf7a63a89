/*
 * Serializable amount: a currency plus its value, kept as a string.
 */
package com.blockchain.api.savings

import kotlinx.serialization.Serializable

@Serializable
data class SavingsMoneyDto(
    val currency: String,
    val value: String
)
