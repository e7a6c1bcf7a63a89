/*
 * Holds one address's balance and transaction counts as a kotlinx.serialization data class.
 */
package com.blockchain.api.bitcoin.data

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys, so renaming one changes the wire format.
 */
@Serializable
data class Balance(
    val address: String,
    val confirmed: Long,
    val unconfirmed: Long,
    val utxo: Int,
    val txs: Int,
    val received: Long,
)
