/*
 * Serializable closed set of speed-up outcomes: no result, a failure carrying a reason, or success
 * carrying the transaction id.
 */
package com.blockchain.coincore.btc

@kotlinx.serialization.Serializable
sealed class SpeedUpTransactionResult {

    @kotlinx.serialization.Serializable
    data object None : SpeedUpTransactionResult()

    @kotlinx.serialization.Serializable
    data class Failure(val reason: SpeedUpFailureReason) : SpeedUpTransactionResult()

    @kotlinx.serialization.Serializable
    data class Success(val txId: String) : SpeedUpTransactionResult()
}
