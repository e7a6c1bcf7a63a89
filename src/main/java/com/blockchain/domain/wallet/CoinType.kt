/*
 * Serializable value grouping a network type with integer type and purpose fields.
 */
package com.blockchain.domain.wallet

import info.blockchain.balance.NetworkType
import kotlinx.serialization.Serializable

/**
 * Equality and hashing compare all three fields together.
 */
@Serializable
data class CoinType(
    val network: NetworkType,
    val type: Int,
    val purpose: Int
)
