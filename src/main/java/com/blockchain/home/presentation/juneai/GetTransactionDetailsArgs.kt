/*
 * Holds a chain and transaction ID as one argument object that kotlinx.serialization can encode
 * and decode.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class GetTransactionDetailsArgs(
    val chain: String,
    val txId: String,
)
