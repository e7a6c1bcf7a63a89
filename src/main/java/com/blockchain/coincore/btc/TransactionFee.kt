/*
 * Pairs a transaction's absolute fee with its fee per byte.
 */
package com.blockchain.coincore.btc

import java.math.BigInteger

data class TransactionFee(
    val absoluteFee: BigInteger,
    val feePerByte: Float
)
